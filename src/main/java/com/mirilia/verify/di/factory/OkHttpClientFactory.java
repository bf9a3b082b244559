package com.mirilia.verify.di.factory;

import com.mirilia.verify.di.mock.MockInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds the OkHttpClient from three inputs: the logging interceptor, okhttp3.Interceptor and the
 * MockInterceptor. Every get() reads all three providers, so each one is resolved again unless its
 * own binding caches.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {

  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<okhttp3.Interceptor> authInterceptorProvider;

  private final Provider<MockInterceptor> mockInterceptorProvider;

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public OkHttpClientFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<okhttp3.Interceptor> authInterceptorProvider,
      Provider<MockInterceptor> mockInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.mockInterceptorProvider = mockInterceptorProvider;
  }

  /**
   * Arguments are read left to right: logging, then okhttp3.Interceptor, then mock. If a provider throws,
   * the later ones are never read and the module is not called.
   */
  public OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNull(module.provideOkHttpClient(loggingInterceptorProvider.get(), authInterceptorProvider.get(), mockInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<okhttp3.Interceptor> authInterceptorProvider,
      Provider<MockInterceptor> mockInterceptorProvider) {
    return new OkHttpClientFactory(module, loggingInterceptorProvider, authInterceptorProvider, mockInterceptorProvider);
  }
}
