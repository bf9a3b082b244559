package com.mirilia.verify.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The JSON under a push message's "data" entry. NotificationHelper reads domain, isPremium and
 * authorization_type from the extra info.
 */
data class BaseNotification(
    @SerializedName("id") val id: Long,
    @SerializedName("type") val type: String?,
    @SerializedName("extra_info") val extraInfo: JsonObject
)
