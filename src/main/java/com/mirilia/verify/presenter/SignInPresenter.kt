/*
 * Signs a user in in three steps: signIn validates the credentials, keeps them in fields and asks
 * for READ_PHONE_STATE. Then onPermissionGranted runs performSignIn, which sends the credentials
 * with a device identifier, a model name and the stored FCM key. On success SignInCallback saves
 * the token, premium flag and pattern to the session store and opens home with counts copied from
 * the response. A denied permission, no connection or no device identifier each end with a message
 * and no request.
 */
package com.mirilia.verify.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.mirilia.verify.common.Logger
import com.mirilia.verify.common.ResourceManager
import com.mirilia.verify.common.runtime.permission.IRuntimePermissionHandler
import com.mirilia.verify.contract.SignUpContract.Presenter as SignUpPresenter
import com.mirilia.verify.contract.SignUpContract.View as SignUpView
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.data.dto.AuthDto.Request as AuthRequest
import com.mirilia.verify.data.dto.AuthDto.Response as AuthResponse
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.errors.RetrofitException
import com.mirilia.verify.errors.ServerErrorBody
import javax.inject.Inject
import org.apache.commons.validator.routines.EmailValidator

class SignInPresenter : BasePresenter<SignUpView>(), SignUpPresenter {

    @Inject
    lateinit var mPreferenceManager: SessionStore

    @Inject
    lateinit var mApiManager: VerifyRepository

    @Inject
    lateinit var mResourceManager: ResourceManager

    @Inject
    lateinit var mContext: Context

    /**
     * Set only by a valid signIn call and read later by performSignIn; both start empty, so the
     * permission callback depends on signIn having run first.
     */
    private var email: String = ""
    private var password: String = ""

    private fun validateCredentials(email: String, password: String): Boolean {
        // Checks run in order and the first failure wins, so a blank email with a blank password
        // shows only the email error.
        when {
            email.isBlank() -> {
                view?.showEmailError()
                return false
            }
            // Apache Commons EmailValidator with its default instance; a non-blank but malformed
            // address gets the same email error as a blank one.
            !EmailValidator.getInstance().isValid(email) -> {
                view?.showEmailError()
                return false
            }
            password.isBlank() -> {
                view?.showPasswordError()
                return false
            }
            else -> return true
        }
    }

    override fun signIn(email: String, password: String) {
        if (validateCredentials(email, password)) {
            this.email = email
            this.password = password
            requestPermission(IRuntimePermissionHandler.Permission.READ_PHONE_STATE)
        }
    }

    override fun onPermissionGranted(permission: IRuntimePermissionHandler.Permission) = performSignIn()

    /**
     * The same message is shown whether or not the denial is permanent; the stored credentials
     * stay until the next signIn.
     */
    override fun onPermissionDenied(
        permission: IRuntimePermissionHandler.Permission,
        permanentlyDenied: Boolean
    ) {
        view?.showMessage(mResourceManager.getPermissionRequiredMessage())
    }

    private fun performSignIn() {
        if (isConnected()) {
            val imei = getDeviceImei()
            // Null here means the identifier lookup threw or the Android ID fallback gave null.
            if (imei != null) {
                val fcmKey = mPreferenceManager.getFcmKey()
                mApiManager.signIn(
                    AuthRequest(
                        email = email,
                        password = password,
                        imei = imei,
                        deviceModel = getDeviceModel(),
                        fcmToken = fcmKey
                    )
                ).subscribe(SignInCallback())
            } else {
                view?.showMessage(mResourceManager.getPhoneNotCompatibleMessage())
            }
        } else {
            view?.showMessage(mResourceManager.getNoInternetMessage())
        }
    }

    // Falls back to the Android ID when no IMEI is available
    @SuppressLint("MissingPermission")
    private fun getDeviceImei(): String? {
        // Reached only through performSignIn after the permission grant, which the
        // MissingPermission suppression relies on; API 26 and up read imei, older versions the
        // deprecated deviceId, and any exception is logged and turned into null.
        return try {
            val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                telephonyManager?.imei
            } else {
                @Suppress("DEPRECATION")
                telephonyManager?.deviceId
            }
            if (imei.isNullOrEmpty()) {
                Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
            } else {
                imei
            }
        } catch (e: Exception) {
            Logger.error("SignInPresenter", "getDeviceImei", e)
            null
        }
    }

    private fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the maker: manufacturer "Acme" with model "Acme X1" gives "Acme X1",
        // and with model "X1" gives "Acme X1"; the check is case-sensitive.
        return if (model.startsWith(manufacturer)) model else "$manufacturer $model"
    }

    override fun requiresRuntimePermissions(): Boolean {
        return true
    }

    override fun inject(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    inner class SignInCallback : RequestObserver<AuthResponse>() {

        override fun handleSuccess(response: AuthResponse) {
            // A null token and pattern are stored as empty strings, and all three values are saved
            // before navigation.
            mPreferenceManager.setAccessToken(response.token ?: "")
            mPreferenceManager.setPremium(response.isPremium)
            mPreferenceManager.setPattern(response.pattern ?: "")
            view?.navigateToHome(
                InitAppDto(
                    allowedCount = response.allowedCount,
                    deniedCount = response.deniedCount,
                    totalCount = response.totalCount,
                    mostVisited = response.mostVisited ?: "",
                    isPremium = response.isPremium
                )
            )
        }

        /**
         * Both error paths hide loading and keep the entered credentials in place for another
         * attempt.
         */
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
