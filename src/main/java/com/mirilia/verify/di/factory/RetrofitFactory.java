/*
 * Sits at the top of the network chain in this package: the OkHttpClient it reads is the type
 * OkHttpClientFactory builds from the logging, okhttp3.Interceptor and mock providers, and the
 * Retrofit it returns is what RemoteStoreFactory turns into the ApiService.
 */
package com.mirilia.verify.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit from the OkHttpClient, the Gson converter and retrofit2.CallAdapter.Factory. This factory
 * keeps nothing, so each get() reads all three providers again.
 */
public final class RetrofitFactory implements Factory<Retrofit> {

  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> converterProvider;

  private final Provider<retrofit2.CallAdapter.Factory> callAdapterProvider;

  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  public RetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> converterProvider,
      Provider<retrofit2.CallAdapter.Factory> callAdapterProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterProvider = converterProvider;
    this.callAdapterProvider = callAdapterProvider;
  }

  public Retrofit provideRetrofit() {
    // Arguments resolve left to right, client, then converter, then call adapter, and a throw from
    // an earlier provider skips the later ones and the module. If the providers are the bare
    // factories shown here, one get() reaches provideOkHttpClient, provideGsonConverterFactory and
    // provideCallAdapterFactory once each, plus their own inputs.
    return Preconditions.checkNotNull(module.provideRetrofit(okHttpClientProvider.get(), converterProvider.get(), callAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> converterProvider,
      Provider<retrofit2.CallAdapter.Factory> callAdapterProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, converterProvider, callAdapterProvider);
  }
}
