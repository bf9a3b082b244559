/*
 * Contract for session state: access token, push key, pattern and premium flag. Only getPattern
 * and isPremium return non-null values.
 */
package com.mirilia.verify.data.preferences

interface SessionStore {
    fun setAccessToken(token: String)
    fun getAccessToken(): String?
    fun setFcmKey(key: String)
    fun getFcmKey(): String?
    fun setPattern(pattern : String)
    fun getPattern(): String
    fun setPremium(premium: Boolean)
    fun isPremium(): Boolean
    fun clear()
}
