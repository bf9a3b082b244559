/*
 * Wraps the ApiService into a VerifyRepository: each get() reads an ApiService from its provider
 * and passes it to NetworkModule.provideVerifyRepository, placing the repository after the
 * ApiService type that RemoteStoreFactory builds from Retrofit.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.data.api.ApiService;
import com.mirilia.verify.data.api.VerifyRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalStoreServiceFactory implements Factory<VerifyRepository> {

  private final NetworkModule module;

  private final Provider<ApiService> remoteProvider;

  @Override
  public VerifyRepository get() {
    return provideLocalStoreService();
  }

  public LocalStoreServiceFactory(NetworkModule module,
      Provider<ApiService> remoteProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
  }

  public VerifyRepository provideLocalStoreService() {
    // Every call resolves the ApiService again before the module runs; nothing is kept between
    // calls.
    return Preconditions.checkNotNull(module.provideVerifyRepository(remoteProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalStoreServiceFactory create(NetworkModule module,
      Provider<ApiService> remoteProvider) {
    return new LocalStoreServiceFactory(module, remoteProvider);
  }
}
