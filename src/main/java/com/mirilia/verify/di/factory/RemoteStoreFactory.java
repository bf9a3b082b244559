/*
 * Turns Retrofit into the ApiService: each get() reads a Retrofit from its provider and passes it
 * to NetworkModule.provideApiService, and the result is the type LocalStoreServiceFactory
 * consumes.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.data.api.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RemoteStoreFactory implements Factory<ApiService> {

  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  @Override
  public ApiService get() {
    return provideRemoteStore();
  }

  public RemoteStoreFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public ApiService provideRemoteStore() {
    // If the Retrofit provider is a bare RetrofitFactory, every call here also rereads the
    // OkHttpClient, converter and call adapter providers.
    return Preconditions.checkNotNull(module.provideApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RemoteStoreFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RemoteStoreFactory(module, retrofitProvider);
  }
}
