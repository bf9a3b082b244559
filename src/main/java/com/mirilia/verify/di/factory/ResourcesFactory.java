/*
 * Supplies Resources by fetching a Context from its provider and passing it to
 * ContextModule.provideResources on each get(); like the asset factory, it keeps only the module
 * and provider and caches no result.
 */
package com.mirilia.verify.di.factory;

import android.content.Context;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {

  private final ContextModule module;

  private final Provider<Context> contextProvider;

  @Override
  public Resources get() {
    return provideResources();
  }

  public ResourcesFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public Resources provideResources() {
    // The Context lookup happens first; if it throws, provideResources never runs.
    return Preconditions.checkNotNull(module.provideResources(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ResourcesFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ResourcesFactory(module, contextProvider);
  }
}
