/*
 * Logs the user out through the repository and reports the outcome to the attached view. When
 * connected, logout shows loading and subscribes an ActionObserver; otherwise it shows the
 * no-internet message. On completion the observer clears the session store and calls onLoggedOut.
 * On any failure it hides loading and shows an error. The fields are filled by field injection, so
 * inject must run before logout.
 */
package com.mirilia.verify.presenter

import com.mirilia.verify.common.ResourceManager
import com.mirilia.verify.contract.ActionContract
import com.mirilia.verify.contract.ActionContract.View
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.errors.RetrofitException
import com.mirilia.verify.errors.ServerErrorBody
import javax.inject.Inject

class ActionPresenter : BasePresenter<View>(), ActionContract.Presenter {
    @Inject
    internal lateinit var preferenceManager: SessionStore
    @Inject
    internal lateinit var apiManager: VerifyRepository
    @Inject
    internal lateinit var resourceManager: ResourceManager

    override fun logout() {
        if (isConnected()) {
            getView()?.showLoading()
            apiManager.logout().subscribe(ActionObserver())
        } else {
            getView()?.showNoInternet()
        }
    }

    protected override fun inject(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    /**
     * INNER CLASSES
     */
    private inner class ActionObserver : BasePresenter<View>.RequestObserver<Void>() {

        /**
         * This runs only from onComplete, and the session store is cleared before the view is told
         * it is logged out.
         */
        override fun onFinished() {
            preferenceManager.clear()
            getView()?.hideLoading()
            getView()?.onLoggedOut()
        }

        override fun handleHttpError(retrofitException: RetrofitException, serverException: ServerErrorBody?) {
            getView()?.hideLoading()
            // A missing body and a body without errorMessage both fall back to the generic
            // message.
            serverException?.let {
                it.errorMessage?.let {
                    getView()?.showError(it)
                } ?: run {
                    getView()?.showError(resourceManager.getGenericErrorMessage())
                }
            } ?: run {
                getView()?.showError(resourceManager.getGenericErrorMessage())
            }
        }

        override fun handleThrowable(t: Throwable) {
            getView()?.hideLoading()
            getView()?.showError(resourceManager.getGenericErrorMessage())
        }
    }

    companion object
}
