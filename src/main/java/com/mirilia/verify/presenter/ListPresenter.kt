/*
 * Loads the history list from the repository and drives the view from the result. loadItems
 * subscribes a ListObserver, which passes the list to showItems. Every failure becomes showRetry,
 * except a server error with code 402 and a message, which calls showPaymentRequired. Dependencies
 * come by field injection, so inject must run first.
 */
package com.mirilia.verify.presenter

import com.mirilia.verify.common.ResourceManager
import com.mirilia.verify.contract.ListContract
import com.mirilia.verify.contract.ListContract.View
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.dto.HistoryDto
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.errors.RetrofitException
import com.mirilia.verify.errors.ServerErrorBody
import javax.inject.Inject

class ListPresenter : BasePresenter<View>(), ListContract.Presenter {
    @Inject
    internal lateinit var preferenceManager: SessionStore
    @Inject
    internal lateinit var apiManager: VerifyRepository
    @Inject
    internal lateinit var resourceManager: ResourceManager

    override fun loadItems() {
        // There is no connectivity check or loading state here, so offline failures arrive in
        // handleThrowable and show the generic retry message.
        apiManager.getHistory().subscribe(ListObserver())
    }

    protected override fun inject(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    /**
     * INNER CLASSES
     */
    private inner class ListObserver : BasePresenter<View>.RequestObserver<List<HistoryDto>>() {

        override fun handleSuccess(response: List<HistoryDto>) {
            getView()?.showItems(response)
        }

        override fun handleHttpError(retrofitException: RetrofitException, serverException: ServerErrorBody?) {
            // With no view attached, nothing is shown.
            getView()?.let {
                // The 402 check sits inside the message branch. Code 402 with a message shows
                // payment required, code 402 without one shows the generic retry, and code 500
                // with message "x" shows retry "x".
                serverException?.let { serverException ->
                    serverException.errorMessage?.let { message ->
                        if (serverException.code==402){
                            it.showPaymentRequired()
                        }else {
                            it.showRetry(message)
                        }
                    }?: run {
                        it.showRetry(resourceManager.getGenericErrorMessage())
                    }
                } ?: run {
                    it.showRetry(resourceManager.getGenericErrorMessage())
                }
                return
            }
        }

        override fun handleThrowable(t: Throwable) {
            getView()?.showRetry(resourceManager.getGenericErrorMessage())
        }
    }

    companion object
}
