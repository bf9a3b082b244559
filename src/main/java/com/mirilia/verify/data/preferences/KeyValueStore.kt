/*
 * Minimal storage contract for strings and booleans, where each read names the default for an
 * absent key.
 */
package com.mirilia.verify.data.preferences

interface KeyValueStore {
    fun putBoolean(key: String, value: Boolean)
    fun putString(key: String, value: String)
    fun getString(key: String, default: String?): String?
    fun getBoolean(key: String, default: Boolean): Boolean
    fun clear()
}
