/*
 * Body reporting whether the request with the given id was verified.
 */
package com.mirilia.verify.data.dto

import com.google.gson.annotations.SerializedName

object VerifyDto{
    data class Request (
        @SerializedName("request_id") val requestId : Long,
        @SerializedName("verified") val verified : Boolean,
    )
}
