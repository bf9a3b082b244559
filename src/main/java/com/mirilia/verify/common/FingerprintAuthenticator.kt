/*
 * Wraps the platform fingerprint service. A caller registers a listener with setCallback and then
 * calls authenticate. The platform reports back through this object's overridden callbacks, which
 * pass each outcome on to the listener as onSuccess or onFailure. cancel stops a scan in progress
 * through the CancellationSignal that each authenticate call creates.
 */
package com.mirilia.verify.common

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal

/**
 * Handles fingerprint callbacks and functionality outside of UI.
 */
class FingerprintAuthenticator(context: Context) : FingerprintManager.AuthenticationCallback() {

    private var fingerprintManager: FingerprintManager? = null
    private var callback: AuthenticationListener? = null
    private var cancellationSignal: CancellationSignal? = null
    private var cancelled: Boolean = false

    init {
        // If the service lookup returns null, fingerprintManager stays null, so the availability
        // check returns false and authenticate does nothing.
        context.getSystemService(FingerprintManager::class.java)?.apply {
            fingerprintManager = this
        }
    }

    fun setCallback(callback: AuthenticationListener) {
        this.callback = callback
    }

    fun isHardwareAvailable(): Boolean {
        fingerprintManager?.apply {
            // Needs both detected hardware and at least one enrolled fingerprint; if either is
            // missing the result is false.
            return isHardwareDetected && hasEnrolledFingerprints()
        }
        return false
    }

    fun authenticate(cryptoObject: FingerprintManager.CryptoObject?) {
        // Without usable hardware the call returns silently and no listener method is ever
        // invoked.
        if (!isHardwareAvailable()) return

        // A new signal for each attempt ties a later cancel() to the scan started here.
        cancellationSignal = CancellationSignal()
        cancelled = false

        fingerprintManager?.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null)
    }

    fun cancel() {
        cancellationSignal?.apply {
            cancelled = true
            cancel()
        }
        // Clearing the reference makes a second cancel() a no-op until authenticate runs again.
        cancellationSignal = null
    }

    override fun onAuthenticationFailed() {
        callback?.apply { onFailure() }
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        callback?.apply { onSuccess() }
    }

    interface AuthenticationListener {
        fun onSuccess()

        fun onFailure()
    }
}
