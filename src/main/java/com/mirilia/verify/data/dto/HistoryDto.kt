/*
 * One history entry mapped from JSON: id, timestamp text, site, whether access was authorized and
 * by whom. Any missing key falls back to its default.
 */
package com.mirilia.verify.data.dto

import com.google.gson.annotations.SerializedName

data class HistoryDto(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("datetime") val date: String? = null,
    @SerializedName("website") val website: String? = null,
    @SerializedName("is_authorized") val isAuthorized: Boolean = false,
    @SerializedName("authorized_by") val authorizedBy: String? = null
)
