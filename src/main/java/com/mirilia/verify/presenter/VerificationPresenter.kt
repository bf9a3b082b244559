/*
 * Checks a pattern the user entered against the one saved in the session store and reports the
 * outcome to the server for the given request id. verifyPattern decides match or mismatch, and
 * sendVerification posts the result when the device is connected. ResponseObserver then turns the
 * reply into view updates: hideLoading plus showSaved when the call finishes, or hideLoading plus
 * an error message when it fails. The dependencies are field-injected, so inject must run before
 * verifyPattern.
 */
package com.mirilia.verify.presenter

import com.mirilia.verify.common.ResourceManager
import com.mirilia.verify.contract.TransactionContract.Presenter as TransactionPresenter
import com.mirilia.verify.contract.TransactionContract.View as TransactionView
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.dto.VerifyDto.Request as VerifyResult
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.errors.RetrofitException
import com.mirilia.verify.errors.ServerErrorBody
import javax.inject.Inject

class VerificationPresenter : BasePresenter<TransactionView>(), TransactionPresenter {

    @Inject lateinit var mApiManager: VerifyRepository
    @Inject lateinit var mPreferenceManager: SessionStore
    @Inject lateinit var mResourceManager: ResourceManager

    companion object {

    }

    override fun inject(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    override fun verifyPattern(requestId: Long, pattern: String?) {
        val savedPattern = mPreferenceManager.getPattern()
        // A null input never matches, even when no pattern is saved. A mismatch is still sent to
        // the server as verified = false rather than being handled locally.
        if (pattern != null && pattern == savedPattern) {
            sendVerification(requestId, true)
        } else {
            sendVerification(requestId, false)
        }

    }

    private fun sendVerification(requestId: Long, verified: Boolean) {
        // When offline, nothing is sent and the view shows the no-internet message instead.
        if (isConnected()) {
            mApiManager.verify(VerifyResult(requestId, verified)).subscribe(ResponseObserver())
        } else {
            view?.showError(mResourceManager.getNoInternetMessage())
        }
    }

    inner class ResponseObserver: RequestObserver<Void>() {

        override fun onFinished() {
            view?.hideLoading()
            view?.showSaved()
        }

        override fun handleHttpError(retrofitException: RetrofitException, serverException: ServerErrorBody?) {
            view?.hideLoading()

            // Uses the server's own error message when there is one, and falls back to the generic
            // text when the error body or its message is null.
            if (serverException != null && serverException.errorMessage != null) {
                view?.showError(serverException.errorMessage!!)
            } else {
                view?.showError(mResourceManager.getGenericErrorMessage())
            }
        }

        override fun handleThrowable(t: Throwable) {
            view?.hideLoading()
            view?.showError(mResourceManager.getGenericErrorMessage())
        }
    }
}
