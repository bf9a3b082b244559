/*
 * Launcher activity that draws its layout behind the status bar and shows the splash fragment once
 * Google Play Services is found to be available. A user-resolvable failure shows a system dialog,
 * and its result comes back through onActivityResult to run the check again. Any other failure
 * only shows a snackbar and leaves the container empty.
 */
package com.mirilia.verify.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.mirilia.verify.R
import com.mirilia.verify.view.fragments.FragmentSplashScreen
import com.mirilia.verify.view.messages.SnackbarHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Let the layout extend behind the status bar
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets content lie under the status bar
        // without hiding the bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        setContentView(R.layout.activity_fragment_layout)

        // The splash fragment is added only when Play Services is available, and only on first
        // creation: after recreation the fragment manager restores it.
        if (savedInstanceState == null) checkPlayServices(this)
    }

    private fun checkPlayServices(activity: Activity): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show()
            } else {
                SnackbarHelper.showMessage(this, R.string.common_google_play_services_unsupported_text)
            }
            return false
        }
        addFragment(FragmentSplashScreen(), null, false, null)
        // Returns true only when the splash fragment was added.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The check runs again whatever the resultCode, so the splash appears once services
            // become available.
            PLAY_SERVICES_RESOLUTION_REQUEST -> checkPlayServices(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        /**
         * Request code that ties the resolution dialog's result to onActivityResult.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 100
    }
}
