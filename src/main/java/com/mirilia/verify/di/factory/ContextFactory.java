/*
 * Exposes the Context returned by ContextModule.provideApplicationContext, which takes no inputs;
 * it is the Context type that the asset, resources, preference and service factories here request
 * through their providers.
 */
package com.mirilia.verify.di.factory;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {

  private final ContextModule module;

  @Override
  public Context get() {
    return provideContext();
  }

  public ContextFactory(ContextModule module) {
    this.module = module;
  }

  public Context provideContext() {
    return Preconditions.checkNotNull(module.provideApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(ContextModule module) {
    return new ContextFactory(module);
  }
}
