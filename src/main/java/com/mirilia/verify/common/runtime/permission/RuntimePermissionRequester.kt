package com.mirilia.verify.common.runtime.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.mirilia.verify.common.runtime.permission.IRuntimePermissionHandler.Permission
import com.mirilia.verify.data.preferences.KeyValueStore

/**
 * This implementation of the {@linkplain IRuntimePermissionHandler} manages {@linkplain Permission}
 * requests. All permission requests will be proxied through an Activity or Fragment so that
 * results can be sent to their respective callbacks.
 */
class RuntimePermissionRequester(private val mContext: Context, private val mPreferences: KeyValueStore) : IRuntimePermissionHandler {

    private var attached: Boolean? = false
    private var presenter: IRuntimePermissionHandler.PermissionPresenter? = null
    private var callbacks: PermissionCallbacks? = null

    /**
     * All permission requester implementations must communicate results through this callback
     * <p/>
     * If a user has already rejected a permission, they will be shown the rationale.
     * The UI is responsible for providing the rationale behavior in the form of dialog, modal or some other component.
     */
    interface PermissionCallbacks {

        fun onPermissionGranted(permission: IRuntimePermissionHandler.Permission)

        fun onPermissionDenied(permission: IRuntimePermissionHandler.Permission, doNotAskAgain: Boolean)

        fun onShowRationale(permission: IRuntimePermissionHandler.Permission)
    }

    /**
     * Must be called before any request. Until then, requests and results reach no callback.
     */
    override fun attach(presenter: IRuntimePermissionHandler.PermissionPresenter, callbacks: PermissionCallbacks) {
        this.attached = true
        this.presenter = presenter
        this.callbacks = callbacks
    }

    override fun requestPermission(permission: IRuntimePermissionHandler.Permission, skipRationale: Boolean) {
        handlePermission(permission.permissionName, permission.requestCode, skipRationale)
    }

    private fun isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only an Activity or a support or platform Fragment can request. Any other host type makes no
     * request and gets no callback.
     */
    private fun requestFromHost(permission: String, requestCode: Int) {
        presenter?.host?.apply {
            when (this) {
                is Activity -> {
                    requestWithActivity(this, arrayOf(permission), requestCode)
                }
                is Fragment -> {
                    requestWithFragment(this, arrayOf(permission), requestCode)
                }
                is android.app.Fragment -> {
                    requestWithPlatformFragment(this, arrayOf(permission), requestCode)
                }
                else -> {
                } // Do nothing
            }
        }
    }

    private fun requestWithActivity(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    private fun requestWithFragment(fragment: Fragment, permissions: Array<String>, requestCode: Int) {
        fragment.requestPermissions(permissions, requestCode)
    }

    private fun requestWithPlatformFragment(fragment: android.app.Fragment, permissions: Array<String>, requestCode: Int) {
        // The platform Fragment can request only from API 23. Below that nothing is asked and no
        // result arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(permissions, requestCode)
        }
    }

    /**
     * Handle the result of a permission request and invoke the appropriate callback.
     *
     * @param requestCode  The request code representing the request
     * @param permissions  The permissions granted or denied
     * @param grantResults Granted permission value
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // An empty grantResults array means the request was interrupted: a cancellation, with no
        // callback.
        if (grantResults.isEmpty()) return
        if (allGranted(grantResults)) {
            callbacks?.onPermissionGranted(IRuntimePermissionHandler.Permission.fromRequestCode(requestCode) ?: return)
        } else {
            // After a denial, no rationale means the user chose not to be asked again. This is
            // stored as true under the permission name.
            if (!shouldShowRationale(permissions[0])) {
                IRuntimePermissionHandler.Permission.fromRequestCode(requestCode)?.let {
                    mPreferences.putBoolean(it.permissionName, true)
                }
            }
            // An unknown request code returns here, so no denial callback fires.
            callbacks?.onPermissionDenied(IRuntimePermissionHandler.Permission.fromRequestCode(requestCode) ?: return, !shouldShowRationale(permissions[0]))
        }
    }

    /**
     * Returns false with no presenter or host. A host whose hostActivity is null throws.
     */
    private fun shouldShowRationale(permission: String) =
            presenter?.host?.run { ActivityCompat.shouldShowRequestPermissionRationale(hostActivity!!, permission) } ?: false

    /**
     * Order matters: a held permission is reported at once and never prompts. The rationale comes
     * before the system request.
     */
    private fun handlePermission(name: String, requestCode: Int, skipRationale: Boolean) {
        when {
            isGranted(name) -> callbacks?.onPermissionGranted(Permission.fromRequestCode(requestCode) ?: return)
            // skipRationale defaults to true, so the rationale shows only when the caller passes
            // false.
            !skipRationale && shouldShowRationale(name) -> callbacks?.onShowRationale(Permission.fromRequestCode(requestCode) ?: return)
            else -> requestFromHost(name, requestCode)
        }
    }

    private fun allGranted(grantResults: IntArray): Boolean {
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }

}
