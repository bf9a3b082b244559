/*
 * Declares the Retrofit endpoints of the verification backend, relative to the base URL set in
 * NetworkModule.provideRetrofit. Calls that return a body are Single and are parsed by the Gson
 * converter. Calls with no useful body are Completable. Methods marked FormUrlEncoded send their
 * Field arguments as a form body, with Long and Boolean values written as text.
 */
package com.mirilia.verify.data.api

import com.mirilia.verify.data.dto.AuthDto.Response as AuthResponse
import com.mirilia.verify.data.dto.HistoryDto
import com.mirilia.verify.data.dto.InitAppDto
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface ApiService {

    @GET("initApp")
    fun initApp(): Single<InitAppDto>

    @FormUrlEncoded
    @PUT("user/device")
    fun signIn(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("imei") imei: String,
        @Field("device_model") deviceModel: String,
        @Field("fcm_token") fcmToken: String
    ): Single<AuthResponse>

    /**
     * The form key here is fcmToken, while signIn sends the same kind of value under fcm_token.
     */
    @FormUrlEncoded
    @POST("user/update-fcm")
    fun refreshDeviceToken(
        @Field("fcmToken") fcmToken: String
    ): Completable

    @FormUrlEncoded
    @POST("verify")
    fun verify(
        @Field("request_id") requestId: Long,
        @Field("verified") isVerified: Boolean
    ): Completable

    @FormUrlEncoded
    @PUT("user/pattern")
    fun setPattern(
        @Field("pattern") pattern: String
    ): Completable

    @GET("history")
    fun getHistory(): Single<List<HistoryDto>>

    @POST("user/logout")
    fun logout(): Completable
}
