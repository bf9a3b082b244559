/*
 * Makes the okhttp3.Interceptor type that OkHttpClientFactory accepts as its second provider,
 * built by passing a SessionStore to the network module.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.data.preferences.SessionStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for okhttp3.Interceptor. Every get() calls NetworkModule.provideAuthInterceptor again, and
 * nothing is cached here.
 */
public final class HttpClientFactory implements Factory<okhttp3.Interceptor> {

  private final NetworkModule module;

  private final Provider<SessionStore> dataStoreProvider;

  @Override
  public okhttp3.Interceptor get() {
    return provideAuthInterceptor();
  }

  public HttpClientFactory(NetworkModule module, Provider<SessionStore> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  public okhttp3.Interceptor provideAuthInterceptor() {
    // The SessionStore is fetched from its provider before the module runs, once per call; a null
    // interceptor throws NullPointerException with the message below rather than being returned.
    return Preconditions.checkNotNull(module.provideAuthInterceptor(dataStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpClientFactory create(NetworkModule module,
      Provider<SessionStore> dataStoreProvider) {
    return new HttpClientFactory(module, dataStoreProvider);
  }
}
