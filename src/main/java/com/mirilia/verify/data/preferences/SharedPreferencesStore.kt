/*
 * Backs KeyValueStore with Android SharedPreferences and looks the preferences object up again on
 * every call instead of keeping it. Each write uses commit, so a put or clear blocks the calling
 * thread until the disk write ends, and commit's boolean result is dropped.
 */
package com.mirilia.verify.data.preferences

import android.content.Context
import android.content.Context.MODE_PRIVATE

/**
 * Every call uses one private file named after the package, so all keys share it and clear
 * empties it entirely.
 */
class SharedPreferencesStore(
    private val mContext: Context,
) : KeyValueStore {
    override fun putBoolean(key: String, value: Boolean) {
        mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .edit()
            .putBoolean(key, value)
            .commit()
    }

    override fun putString(key: String, value: String) {
        mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .edit()
            .putString(key, value)
            .commit()
    }

    /**
     * If the key holds a non-boolean value, SharedPreferences throws ClassCastException instead of
     * returning the default.
     */
    override fun getBoolean(key: String, default: Boolean): Boolean {
        return mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .getBoolean(key, default)
    }

    /**
     * If the key holds a non-string value, SharedPreferences throws ClassCastException, and an
     * absent key returns the caller's default, which may be null.
     */
    override fun getString(key: String, default: String?): String? {
        return mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .getString(key, default)
    }

    override fun clear() {
        mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .edit()
            .clear()
            .commit()
    }
}
