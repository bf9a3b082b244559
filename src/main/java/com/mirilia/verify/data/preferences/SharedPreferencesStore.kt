package com.mirilia.verify.data.preferences

import android.content.Context
import android.content.Context.MODE_PRIVATE

/**
 * Every call uses one private file named after the package, so all keys share it and clear2
 * empties it entirely.
 */
class SharedPreferencesStore(
    private val mContext: Context,
) : KeyValueStore {
    /**
     * commit() writes synchronously on the calling thread; its success result is discarded.
     */
    override fun putBoolean2(key: String, value: Boolean) {
        mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .edit()
            .putBoolean(key, value)
            .commit()
    }

    override fun putString2(key: String, value: String) {
        mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .edit()
            .putString(key, value)
            .commit()
    }

    override fun getBoolean2(key: String, default: Boolean): Boolean {
        return mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .getBoolean(key, default)
    }

    override fun getString2(key: String, default: String?): String? {
        return mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .getString(key, default)
    }

    override fun clear2() {
        mContext.getSharedPreferences(mContext.packageName, MODE_PRIVATE)
            .edit()
            .clear()
            .commit()
    }
}
