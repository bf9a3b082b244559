/*
 * Builds the MockInterceptor from an InputStreamProvider via NetworkModule.provideMockInterceptor;
 * the result is the third input OkHttpClientFactory reads, after the logging interceptor and
 * okhttp3.Interceptor.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.di.mock.InputStreamProvider;
import com.mirilia.verify.di.mock.MockInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MockServiceFactory implements Factory<MockInterceptor> {

  private final NetworkModule module;

  private final Provider<InputStreamProvider> mockProvider;

  @Override
  public MockInterceptor get() {
    return provideMockService();
  }

  public MockServiceFactory(NetworkModule module,
      Provider<InputStreamProvider> mockProvider) {
    this.module = module;
    this.mockProvider = mockProvider;
  }

  public MockInterceptor provideMockService() {
    // Each get() resolves the InputStreamProvider again before calling the module, and a null
    // interceptor fails here with NullPointerException.
    return Preconditions.checkNotNull(module.provideMockInterceptor(mockProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MockServiceFactory create(NetworkModule module,
      Provider<InputStreamProvider> mockProvider) {
    return new MockServiceFactory(module, mockProvider);
  }
}
