/*
 * Produces the InputStreamProvider for the mock interceptor: each get() reads an AssetManager from
 * its provider and passes it to NetworkModule.provideMockProvider, so by type it sits between
 * AssetManagerFactory and MockServiceFactory.
 */
package com.mirilia.verify.di.factory;

import android.content.res.AssetManager;
import com.mirilia.verify.di.mock.InputStreamProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MockAssetsFactory implements Factory<InputStreamProvider> {

  private final NetworkModule module;

  private final Provider<AssetManager> assetManagerProvider;

  @Override
  public InputStreamProvider get() {
    return provideMockAssets();
  }

  public MockAssetsFactory(NetworkModule module,
      Provider<AssetManager> assetManagerProvider) {
    this.module = module;
    this.assetManagerProvider = assetManagerProvider;
  }

  public InputStreamProvider provideMockAssets() {
    // The AssetManager is resolved before the module call on every get(); a null
    // InputStreamProvider from the module raises NullPointerException.
    return Preconditions.checkNotNull(module.provideMockProvider(assetManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MockAssetsFactory create(NetworkModule module,
      Provider<AssetManager> assetManagerProvider) {
    return new MockAssetsFactory(module, assetManagerProvider);
  }
}
