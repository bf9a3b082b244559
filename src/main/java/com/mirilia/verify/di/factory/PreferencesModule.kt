/*
 * Builds the preference layer: a SharedPreferences-backed KeyValueStore made from a context, and a
 * SessionStore built from a Gson and a KeyValueStore. AuthInterceptor in NetworkModule reads the
 * access token from a SessionStore such as this one.
 */
package com.mirilia.verify.di.factory

import android.content.Context
import com.mirilia.verify.data.preferences.KeyValueStore
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.data.preferences.SessionStoreImpl
import com.mirilia.verify.data.preferences.SharedPreferencesStore
import com.google.gson.Gson

class PreferencesModule {

    fun providePreferences(context: Context): KeyValueStore = SharedPreferencesStore(
        mContext = context
    )

    fun providePreferenceManager(
        gson: Gson,
        preferences: KeyValueStore
    ): SessionStore = SessionStoreImpl(
        mGson = gson,
        mPreferences = preferences
    )

}
