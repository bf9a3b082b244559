/*
 * Creates Android-facing helpers from a Context: a ConnectivityHelper exposed as
 * BiometricAvailability, a NotificationHelper that also receives the SessionStore, and a
 * RuntimePermissionRequester that also receives the KeyValueStore. Every call constructs a new
 * object, so separate callers share no instance.
 */
package com.mirilia.verify.di.factory

import android.content.Context
import com.mirilia.verify.common.BiometricAvailability
import com.mirilia.verify.common.ConnectivityHelper
import com.mirilia.verify.common.runtime.permission.IRuntimePermissionHandler
import com.mirilia.verify.common.runtime.permission.RuntimePermissionRequester
import com.mirilia.verify.data.preferences.KeyValueStore
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.fcm.NotificationHelper

class ServiceModule {
    fun provideConnectivityHelper(context: Context): BiometricAvailability = ConnectivityHelper(context)

    fun provideFcmHandler(context: Context, preferenceManager: SessionStore): NotificationHelper = NotificationHelper(context, preferenceManager)

    fun providePermissionHandler(context: Context, preferences: KeyValueStore): IRuntimePermissionHandler = RuntimePermissionRequester(context, preferences)
}
