/*
 * Creates presenters for the screens' contracts. Every provider constructs a new presenter, calls
 * injectDependencies on it, and returns it typed as a contract's Presenter interface. Nothing is
 * cached, so two calls give two separately injected presenters. Method name, contract and class
 * are paired only by this code; for example, provideSetPatternContract yields a CodePresenter as
 * LoginContract.Presenter.
 */
package com.mirilia.verify.di.factory

import com.mirilia.verify.contract.ActionContract
import com.mirilia.verify.contract.DetailContract
import com.mirilia.verify.contract.ListContract
import com.mirilia.verify.contract.LoginContract
import com.mirilia.verify.contract.PaymentContract
import com.mirilia.verify.contract.PlaceholderContract
import com.mirilia.verify.contract.ReviewContract
import com.mirilia.verify.contract.SignUpContract
import com.mirilia.verify.contract.TransactionContract
import com.mirilia.verify.presenter.ActionPresenter
import com.mirilia.verify.presenter.CodePresenter
import com.mirilia.verify.presenter.FavoritePresenter
import com.mirilia.verify.presenter.HomePresenter
import com.mirilia.verify.presenter.ListPresenter
import com.mirilia.verify.presenter.LogoutPresenter
import com.mirilia.verify.presenter.SignInPresenter
import com.mirilia.verify.presenter.SubscriptionPresenter
import com.mirilia.verify.presenter.VerificationPresenter

class InteractorModule  {
    /**
     * Returns a SignInPresenter typed as SignUpContract.Presenter; apply runs injectDependencies
     * on the new object and then returns that same object.
     */
    fun provideSignInContract(): SignUpContract.Presenter = SignInPresenter().apply {
        injectDependencies()
    }

    fun provideSetPatternContract(): LoginContract.Presenter = CodePresenter().apply {
        injectDependencies()
    }

    fun provideHomeContract(): ActionContract.Presenter = ActionPresenter().apply {
        injectDependencies()
    }

    /**
     * The settings provider is backed by HomePresenter, while the home provider above uses
     * ActionPresenter.
     */
    fun provideSettingsContract(): PlaceholderContract.Presenter = HomePresenter().apply {
        injectDependencies()
    }

    fun provideFingerprintContract(): ReviewContract.Presenter = FavoritePresenter().apply {
        injectDependencies()
    }

    fun provideHistoryContract(): ListContract.Presenter = ListPresenter().apply {
        injectDependencies()
    }

    fun provideOneTapContract(): PaymentContract.Presenter = SubscriptionPresenter().apply {
        injectDependencies()
    }

    fun providePatternContract(): TransactionContract.Presenter = VerificationPresenter().apply {
        injectDependencies()
    }

    fun provideSplashContract(): DetailContract.Presenter = LogoutPresenter().apply {
        injectDependencies()
    }

}
