/*
 * Supplies an AssetManager by reading a Context from its provider and passing it to
 * ContextModule.provideAssets on every get(), caching nothing; create only wires the module and
 * provider into a new factory without resolving anything.
 */
package com.mirilia.verify.di.factory;

import android.content.Context;
import android.content.res.AssetManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AssetManagerFactory implements Factory<AssetManager> {

  private final ContextModule module;

  private final Provider<Context> contextProvider;

  @Override
  public AssetManager get() {
    return provideAssetManager();
  }

  public AssetManagerFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public AssetManager provideAssetManager() {
    // The Context is fetched before the module runs, so if that provider throws, provideAssets is
    // never called.
    return Preconditions.checkNotNull(module.provideAssets(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AssetManagerFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new AssetManagerFactory(module, contextProvider);
  }
}
