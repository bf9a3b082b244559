/*
 * Builds the HTTP stack: an OkHttpClient with three interceptors, a Retrofit instance using Gson
 * and a custom call adapter factory, the ApiService proxy, and the VerifyRepository on top of it.
 * Providers take their inputs as parameters, so they must be called in dependency order: Gson,
 * converter factory, interceptors, client, Retrofit, ApiService, repository. AuthInterceptor asks
 * SessionStore for the token on each request, not once at construction.
 */
package com.mirilia.verify.di.factory

import android.content.res.AssetManager
import com.mirilia.verify.common.Logger
import com.mirilia.verify.data.api.ApiService
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.api.VerifyRepositoryImpl
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.mock.AssetInputStreamProvider
import com.mirilia.verify.di.mock.InputStreamProvider
import com.mirilia.verify.di.mock.MockInterceptor
import com.mirilia.verify.errors.AnnotatedErrorCallAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class NetworkModule {

    companion object

    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    fun provideVerifyRepository(apiService: ApiService): VerifyRepository =
            VerifyRepositoryImpl(apiService)

    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        callAdapterFactory: CallAdapter.Factory
    ): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(System.getProperty("verify.baseUrl", "https://verify.example/api/"))
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .build()
    }

    fun provideMockProvider(assetManager: AssetManager): InputStreamProvider = AssetInputStreamProvider(assetManager)

    fun provideMockInterceptor(inputStreamProvider: InputStreamProvider): MockInterceptor = MockInterceptor(inputStreamProvider = inputStreamProvider)

    fun provideOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        interceptor: Interceptor,
        mockInterceptor: MockInterceptor
    ): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
        // Connect and read waits are each one minute, so a stalled server can hold a request and
        // its IO thread that long per phase.
        httpClientBuilder.connectTimeout(1, TimeUnit.MINUTES)
        httpClientBuilder.readTimeout(1, TimeUnit.MINUTES)
        // Application interceptors run in the order added, so the logging interceptor and
        // MockInterceptor both see the headers AuthInterceptor adds, and MockInterceptor runs last
        // of the three.
        httpClientBuilder.addInterceptor(interceptor)
        httpClientBuilder.addInterceptor(httpLoggingInterceptor)
        httpClientBuilder.addInterceptor(mockInterceptor)
        return httpClientBuilder.build()
    }

    fun provideAuthInterceptor(
        preferenceManager: SessionStore
    ): Interceptor = AuthInterceptor(
        preferenceManager
    )

    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    fun provideGson(): Gson {
        return GsonBuilder().create()
    }

    fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    fun provideCallAdapterFactory(): CallAdapter.Factory {
        return AnnotatedErrorCallAdapterFactory()
    }

    // Adds the auth token, content type and app version headers to every request.
    class AuthInterceptor(
        private val preferenceManager: SessionStore
    ) : Interceptor {
        /**
         * Rebuilds each request. header() replaces any existing value of the same name, and the
         * token is sent exactly as stored, with no scheme prefix. With no stored token, the
         * request's own Authorization header, if any, is left unchanged.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val builder = originalRequest.newBuilder()
            val contentType: String? = originalRequest.header("Content-Type")
            val token: String? = preferenceManager.getAccessToken()

            if (token != null) {
                builder.header("Authorization", token)
            }

            // Only the request's Content-Type header is checked, not the body's media type. A
            // missing header or application/x-www-form-urlencoded becomes application/json, while
            // multipart/form-data; boundary=x is kept.
            if (contentType == null || !contentType.contains("multipart")) {
                builder.header("Content-Type", "application/json")
            }

            builder.header("VersionName", "1.0.0.3")
            builder.header("VersionCode", 3.toString())
            builder.method(originalRequest.method(), originalRequest.body())
            val newRequest = builder.build()

            if (Logger.isEnabled()) {
                Logger.error("RestAPI", "Requested URL >> " + newRequest.url().toString())
                Logger.error("RestAPI", "Headers >> ")
                val names = newRequest.headers().names()
                // Headers.get returns the last value for a name, so a repeated header is logged
                // once with its final value.
                for (name in names) {
                    // Keep the auth token out of the log
                    val value = if (name.equals("Authorization", ignoreCase = true)) "***" else newRequest.headers().get(name)
                    Logger.error("RestAPI", "\n$name --> $value")
                }
            }

            return chain.proceed(newRequest)
        }
    }
}
