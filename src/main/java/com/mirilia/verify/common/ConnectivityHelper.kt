package com.mirilia.verify.common

import android.content.Context
import android.net.ConnectivityManager

/**
 * The BiometricAvailability behind BasePresenter.isConnected(): available while the device has a
 * connected network.
 */
class ConnectivityHelper(private val context: Context) : BiometricAvailability {

    override fun isAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
