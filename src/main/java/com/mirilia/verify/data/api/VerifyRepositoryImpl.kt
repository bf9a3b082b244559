/*
 * Implements VerifyRepository by unpacking request objects into ApiService's form fields and
 * composing every result with one of two shared scheduler transformers. The network call is
 * subscribed on the RxJava IO scheduler, and its value, error or completion is delivered on the
 * Android main thread. Subscribers can therefore update views directly, but must not block in
 * their callbacks.
 */
package com.mirilia.verify.data.api

import com.mirilia.verify.data.dto.AuthDto.Request as AuthRequest
import com.mirilia.verify.data.dto.AuthDto.Response as AuthResponse
import com.mirilia.verify.data.dto.HistoryDto
import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.data.dto.VerifyDto.Request as VerifyResult
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerifyRepositoryImpl(private val apiService: ApiService) : VerifyRepository {

    override fun initApp(): Single<InitAppDto> = apiService.initApp().compose(applySchedulersSingle())

    override fun signIn(request: AuthRequest): Single<AuthResponse> = apiService.signIn(
        request.email,
        request.password,
        request.imei,
        request.deviceModel,
        request.fcmToken ?: ""
    ).compose(applySchedulersSingle())

    override fun refreshFcmToken(fcmToken: String): Completable = apiService.refreshDeviceToken(
        fcmToken
    ).compose(applySchedulersCompletable())

    override fun verify(request: VerifyResult): Completable = apiService.verify(
        request.requestId,
        request.verified
    ).compose(applySchedulersCompletable())

    override fun setPattern(pattern: String): Completable = apiService.setPattern(
        pattern
    ).compose(applySchedulersCompletable())

    override fun getHistory(): Single<List<HistoryDto>> = apiService.getHistory().compose(applySchedulersSingle())

    override fun logout(): Completable = apiService.logout().compose(applySchedulersCompletable())

    /**
     * Returns the same stateless object on every call rather than building a transformer per
     * request.
     */
    private fun applySchedulersCompletable(): CompletableTransformer {
        return CompletableSchedulers
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> applySchedulersSingle(): SingleTransformer<T, T> {
        return SingleSchedulers as SingleTransformer<T, T>
    }

    // Subscribes on the IO scheduler and delivers results on the Android main thread.
    private object CompletableSchedulers : CompletableTransformer {
        override fun apply(completable: Completable): CompletableSource {
            return completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    // Subscribes on the IO scheduler and delivers results on the Android main thread.
    private object SingleSchedulers : SingleTransformer<Any, Any> {
        override fun apply(single: Single<Any>): SingleSource<Any> {
            return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
