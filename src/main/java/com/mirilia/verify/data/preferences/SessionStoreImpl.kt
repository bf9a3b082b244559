/*
 * Maps each session value to one fixed key in the injected KeyValueStore. Values last exactly as
 * long as that store keeps them.
 */
package com.mirilia.verify.data.preferences

import com.google.gson.Gson

class SessionStoreImpl(
    private val mGson: Gson,
    private val mPreferences: KeyValueStore,
) : SessionStore {
    companion object {
        private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        private const val FCM_KEY = "FCM_KEY"
        private const val PATTERN_KEY = "PATTERN_KEY"
        private const val KEY_PREMIUM = "KEY_PREMIUM"
    }

    override fun setAccessToken(token: String) {
        mPreferences.putString(KEY_ACCESS_TOKEN, token)
    }

    /**
     * Returns null until a token has been saved.
     */
    override fun getAccessToken() = mPreferences.getString(KEY_ACCESS_TOKEN, null)

    override fun setFcmKey(key: String) {
        mPreferences.putString(FCM_KEY, key)
    }

    override fun getFcmKey() = mPreferences.getString(FCM_KEY, null)

    override fun setPattern(pattern: String) {
        mPreferences.putString(PATTERN_KEY, pattern)
    }

    /**
     * An absent pattern reads as an empty string, and the Elvis turns a null result from the store
     * into one as well.
     */
    override fun getPattern() = mPreferences.getString(PATTERN_KEY, "") ?: ""


    override fun setPremium(premium: Boolean) {
        mPreferences.putBoolean(KEY_PREMIUM, premium)
    }

    /**
     * Reads false until setPremium has stored a value.
     */
    override fun isPremium() = mPreferences.getBoolean(KEY_PREMIUM, false)

    /**
     * Delegates to the store, so with SharedPreferencesStore this wipes every key in that file,
     * not only these four.
     */
    override fun clear() {
        mPreferences.clear()
    }
}
