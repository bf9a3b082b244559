/*
 * Sends an allow or deny decision for an id to the repository and reports the outcome to the
 * payment view through SubscriptionCallback; no request is made without a connection.
 */
package com.mirilia.verify.presenter

import com.mirilia.verify.common.ResourceManager
import com.mirilia.verify.contract.PaymentContract.Presenter as PaymentPresenter
import com.mirilia.verify.contract.PaymentContract.View as PaymentView
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.dto.VerifyDto.Request as VerifyResult
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.errors.RetrofitException
import com.mirilia.verify.errors.ServerErrorBody
import javax.inject.Inject

/**
 * allow and deny send the same VerifyResult request for the id, with true and false
 * respectively.
 */
class SubscriptionPresenter : BasePresenter<PaymentView>(), PaymentPresenter {

    @Inject
    lateinit var mApiManager: VerifyRepository

    @Inject
    lateinit var mResourceManager: ResourceManager

    override fun allow(id: Long) {
        sendVerification(id, true)
    }

    override fun deny(id: Long) {
        sendVerification(id, false)
    }

    /**
     * Offline, only the no-internet error is shown and nothing is sent; when connected, each call
     * subscribes a fresh SubscriptionCallback.
     */
    private fun sendVerification(id: Long, verified: Boolean) {
        if (isConnected()) {
            mApiManager.verify(VerifyResult(id, verified))
                .subscribe(SubscriptionCallback())
        } else {
            view?.showError(mResourceManager.getNoInternetMessage())
        }
    }

    /**
     * Fills the lateinit fields; reading mApiManager or mResourceManager before this call throws
     * UninitializedPropertyAccessException.
     */
    override fun inject(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    /**
     * Every outcome hides loading; success shows the confirmation, and errors show the server's
     * errorMessage when present, otherwise the generic message.
     */
    inner class SubscriptionCallback : RequestObserver<Void>() {

        override fun onFinished() {
            view?.hideLoading()
            view?.showConfirmation()
        }

        override fun handleHttpError(retrofitException: RetrofitException, serverException: ServerErrorBody?) {
            view?.hideLoading()
            if (serverException?.errorMessage != null) {
                view?.showError(serverException.errorMessage)
            } else {
                view?.showError(mResourceManager.getGenericErrorMessage())
            }
        }

        override fun handleThrowable(t: Throwable) {
            view?.hideLoading()
            view?.showError(mResourceManager.getGenericErrorMessage())
        }
    }

    companion object
}
