/*
 * Declares the app-facing network operations as RxJava types that take request objects instead of
 * loose form fields; VerifyRepositoryImpl fulfils it by forwarding to ApiService and adding thread
 * scheduling.
 */
package com.mirilia.verify.data.api

import com.mirilia.verify.data.dto.AuthDto.Request as AuthRequest
import com.mirilia.verify.data.dto.AuthDto.Response as AuthResponse
import com.mirilia.verify.data.dto.HistoryDto
import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.data.dto.VerifyDto.Request as VerifyResult
import io.reactivex.Completable
import io.reactivex.Single

interface VerifyRepository {
    fun initApp(): Single<InitAppDto>
    /**
     * The request's fcmToken may be null; the implementation then sends an empty string.
     */
    fun signIn(request: AuthRequest): Single<AuthResponse>
    fun verify(request: VerifyResult): Completable
    fun setPattern(pattern: String): Completable
    fun getHistory(): Single<List<HistoryDto>>
    fun logout(): Completable
    fun refreshFcmToken(fcmToken: String): Completable
}
