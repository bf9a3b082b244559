package com.mirilia.verify.common.runtime.permission

import android.Manifest
import android.app.Activity

interface IRuntimePermissionHandler {

    /**
     * requestCode must be unique per entry. fromRequestCode returns the first entry whose code
     * matches.
     */
    enum class Permission constructor(val permissionName: String, val requestCode: Int) {

        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, 1),
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, 2),
        CAMERA(Manifest.permission.CAMERA, 3),
        READ_SMS(Manifest.permission.READ_SMS, 4),
        RECEIVE_SMS(Manifest.permission.RECEIVE_SMS, 5),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, 6),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 7);

        companion object {
            /**
             * An unknown code gives null. Callers then drop the result without calling back.
             */
            fun fromRequestCode(requestCode: Int): Permission? = when {
                requestCode == READ_PHONE_STATE.requestCode -> READ_PHONE_STATE
                requestCode == Permission.ACCESS_FINE_LOCATION.requestCode -> Permission.ACCESS_FINE_LOCATION
                requestCode == CAMERA.requestCode -> CAMERA
                requestCode == READ_SMS.requestCode -> READ_SMS
                requestCode == RECEIVE_SMS.requestCode -> RECEIVE_SMS
                requestCode == READ_EXTERNAL_STORAGE.requestCode -> READ_EXTERNAL_STORAGE
                requestCode == WRITE_EXTERNAL_STORAGE.requestCode -> WRITE_EXTERNAL_STORAGE
                else -> null
            }
        }
    }

    /**
     * Handle to an abstract platform-specific container for a permission presenter.
     */
    interface PermissionHost {
        /**
         * May be null. The rationale check needs it non-null.
         */
        val hostActivity: Activity?
        fun setPresenter(presenter: PermissionPresenter)
    }

    /**
     * Handle an abstract platform-specific implementation for a permission presenter
     * (fragment, activity).
     */
    interface PermissionPresenter {
        val host: PermissionHost?
        fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    }

    /**
     * Attach a callback for results of runtime permissions and a presenter to facilitate requesting the {@see IRuntimePermissionHandler.Permission}
     */
    fun attach(presenter: PermissionPresenter, callbacks: RuntimePermissionRequester.PermissionCallbacks)

    /**
     * Request a permission from the host framework.
     * <p/>
     * Since the
     * context which called this method must be {@link PermissionPresenter}, we can use it send along
     * the platform specific requester
     */
    fun requestPermission(permission: Permission, skipRationale: Boolean = true)

    /**
     * Takes the platform's result arrays for a request made through requestPermission.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
