/*
 * Gson shapes for the auth exchange. Request carries credentials, device identity and a push token
 * that may be null. Response returns a token, visit counts, a premium flag and a pattern.
 */
package com.mirilia.verify.data.dto

import com.google.gson.annotations.SerializedName

object AuthDto {
    data class Request(
        @SerializedName("email") val email: String,
        @SerializedName("password") val password: String,
        @SerializedName("imei") val imei: String,
        @SerializedName("device_model") val deviceModel: String,
        @SerializedName("fcmToken") val fcmToken: String?
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use,
     * and any key missing from the JSON keeps these values.
     */
    data class Response(
        @SerializedName("token") val token: String? = null,
        @SerializedName("allowed_count") val allowedCount: Int = 0,
        @SerializedName("denied_count") val deniedCount: Int = 0,
        @SerializedName("total_count") val totalCount: Int = 0,
        @SerializedName("most_visited") val mostVisited: String? = null,
        @SerializedName("isPremium") val isPremium: Boolean = false,
        @SerializedName("pattern") val pattern: String? = null,
    )
}
