/*
 * Presenter for the placeholder view with no behaviour of its own beyond the base class; inject
 * hands it to AppComponent.
 */
package com.mirilia.verify.presenter

import com.mirilia.verify.contract.PlaceholderContract.Presenter as PlaceholderPresenter
import com.mirilia.verify.contract.PlaceholderContract.View as PlaceholderView
import com.mirilia.verify.di.component.AppComponent

class HomePresenter : BasePresenter<PlaceholderView>(), PlaceholderPresenter {

    override fun inject(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    companion object
}
