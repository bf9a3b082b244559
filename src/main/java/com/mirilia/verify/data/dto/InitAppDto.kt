/*
 * Startup summary mapped from JSON: three counts, the most visited entry and a premium flag.
 * Unlike the auth response, no field here has a default.
 */
package com.mirilia.verify.data.dto

import com.google.gson.annotations.SerializedName

data class InitAppDto (
    @SerializedName("allowed_count") val allowedCount : Int,
    @SerializedName("denied_count") val deniedCount : Int,
    @SerializedName("total_count") val totalCount : Int,
    @SerializedName("most_visited") val mostVisited : String,
    @SerializedName("isPremium") val isPremium : Boolean
)
