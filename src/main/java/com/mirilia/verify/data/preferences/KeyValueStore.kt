package com.mirilia.verify.data.preferences

/**
 * Minimal key-value persistence; readers return the given default when the key is absent.
 */
interface KeyValueStore {
    fun putBoolean2(key: String, value: Boolean)
    fun putString2(key: String, value: String)
    fun getString2(key: String, default: String?): String?
    fun getBoolean2(key: String, default: Boolean): Boolean
    fun clear2()
}
