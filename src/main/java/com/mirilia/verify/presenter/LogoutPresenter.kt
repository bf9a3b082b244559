/*
 * Routes the detail screen at start: without a stored access token it sends the view to sign-in
 * and makes no request. Otherwise it calls initApp, and on success it saves the premium flag and
 * navigates home with the response.
 */
package com.mirilia.verify.presenter

import com.mirilia.verify.common.ResourceManager
import com.mirilia.verify.contract.DetailContract.Presenter as DetailPresenter
import com.mirilia.verify.contract.DetailContract.View as DetailView
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.errors.RetrofitException
import com.mirilia.verify.errors.ServerErrorBody
import javax.inject.Inject

class LogoutPresenter : BasePresenter<DetailView>(), DetailPresenter {

    @Inject
    lateinit var mApiManager: VerifyRepository

    @Inject
    lateinit var mResourceManager: ResourceManager

    @Inject
    lateinit var mPreferenceManager: SessionStore

    override fun loadDetail() {
        val accessToken = mPreferenceManager.getAccessToken()
        // Only null counts as missing; an empty token, which SignInCallback stores when the
        // response has none, still triggers initApp.
        if (accessToken != null) {
            mApiManager.initApp().subscribe(LogoutCallback())
        } else {
            view?.navigateToSignIn()
        }
    }

    override fun inject(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    inner class LogoutCallback : RequestObserver<InitAppDto>() {

        /**
         * The premium flag is written before navigation, so the stored value matches the
         * InitAppDto handed to the view.
         */
        override fun handleSuccess(response: InitAppDto) {
            mPreferenceManager.setPremium(response.isPremium)
            view?.navigateToHome(response)
        }

        /**
         * Neither error path touches loading state; the server's errorMessage is preferred over
         * the generic text.
         */
        override fun handleHttpError(retrofitException: RetrofitException, serverException: ServerErrorBody?) {
            if (serverException?.errorMessage != null) {
                view?.showError(serverException.errorMessage)
            } else {
                view?.showError(mResourceManager.getGenericErrorMessage())
            }
        }

        override fun handleThrowable(t: Throwable) {
            view?.showError(mResourceManager.getGenericErrorMessage())
        }
    }

    companion object
}
