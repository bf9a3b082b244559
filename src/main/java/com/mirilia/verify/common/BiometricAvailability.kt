package com.mirilia.verify.common

/**
 * Interface used to query the availability of biometric techniques in devices.
 */
interface BiometricAvailability {

    /**
     * Returns true when the device can use a biometric technique at this time.
     */
    fun isAvailable(): Boolean

}
