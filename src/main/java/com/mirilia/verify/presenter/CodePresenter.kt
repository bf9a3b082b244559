/*
 * Runs a two-entry pattern confirmation: enterPattern keeps the first entry in code and compares
 * the next entry with it, ignoring case. Only a match reaches submitCode, which sends the pattern
 * through the repository when connected. After onFinished, CodeCallback writes the submitted
 * pattern to the session store, while either error path clears code so entry starts over.
 */
package com.mirilia.verify.presenter

import com.mirilia.verify.common.ResourceManager
import com.mirilia.verify.contract.LoginContract.Presenter as LoginPresenter
import com.mirilia.verify.contract.LoginContract.View as LoginView
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.errors.RetrofitException
import com.mirilia.verify.errors.ServerErrorBody
import javax.inject.Inject

class CodePresenter : BasePresenter<LoginView>(), LoginPresenter {

    @Inject
    lateinit var mPreferenceManager: SessionStore

    @Inject
    lateinit var mApiManager: VerifyRepository

    @Inject
    lateinit var mResourceManager: ResourceManager

    /**
     * First entry waiting for confirmation; while null, the next entry is treated as a first
     * entry.
     */
    private var code: String? = null

    override fun enterPattern(code: String?) {

        if (code == null) {
            this.code = null
            view?.showError(mResourceManager.getInvalidPatternMessage())
        } else {
            // Example: with "abcd" stored, the entry "ABCD" matches and is submitted as typed; the
            // entry "wxyz" clears code, and the block below then keeps "wxyz" as the new first
            // entry and resets the form.
            if (this.code != null) {
                if (this.code.equals(code, ignoreCase = true)) {   // Second entry matches the first one
                    submitCode(code)
                } else {
                    this.code = null
                    view?.showError(mResourceManager.getPatternMismatchMessage())
                }
            }

            // Also runs after a mismatch but not after a match, so a matched code stays stored and
            // an offline submit can be retried with one more matching entry.
            if (this.code == null) {
                this.code = code    // First entry stored; the next entry has to confirm it
                view?.resetForm()
            }
        }
    }

    private fun submitCode(code: String) {
        if (isConnected()) {
            view?.showLoading()

            mApiManager.setPattern(code)
                .subscribe(CodeCallback(code))
        } else {
            view?.showError(mResourceManager.getNoInternetMessage())
        }
    }

    override fun inject(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    /**
     * Carries the code that was sent, so the stored pattern is the submitted one whatever code
     * holds when the callback runs.
     */
    inner class CodeCallback(private val submittedCode: String) : RequestObserver<Void>() {

        override fun onFinished() {
            mPreferenceManager.setPattern(submittedCode)

            view?.hideLoading()
            view?.onPatternSaved()
        }

        override fun handleHttpError(retrofitException: RetrofitException, serverException: ServerErrorBody?) {
            view?.hideLoading()

            // Start over from the first entry
            this@CodePresenter.code = null

            if (serverException?.errorMessage != null) {
                view?.showError(serverException.errorMessage)
            } else {
                view?.showError(mResourceManager.getGenericErrorMessage())
            }
        }

        override fun handleThrowable(t: Throwable) {

            this@CodePresenter.code = null

            view?.hideLoading()
            view?.showError(mResourceManager.getGenericErrorMessage())
        }

    }

    companion object
}
