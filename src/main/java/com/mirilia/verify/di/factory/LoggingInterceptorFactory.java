/*
 * Supplies the HttpLoggingInterceptor that OkHttpClientFactory reads first among its three
 * providers; the module method takes no inputs, and every get() calls it again without caching.
 */
package com.mirilia.verify.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {

  private final NetworkModule module;

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor();
  }

  public LoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  public HttpLoggingInterceptor provideLoggingInterceptor() {
    // A null interceptor throws NullPointerException here, with the message below.
    return Preconditions.checkNotNull(module.provideLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoggingInterceptorFactory create(NetworkModule module) {
    return new LoggingInterceptorFactory(module);
  }
}
