/*
 * Registers the Retrofit call adapter in the graph as a thin wrapper: get() forwards to
 * provideCallAdapter, which null-checks the module's result.
 */
package com.mirilia.verify.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies retrofit2.CallAdapter.Factory from NetworkModule.provideCallAdapterFactory, which takes no inputs.
 * The module method runs again on every get().
 */
public final class CallAdapterFactory implements Factory<retrofit2.CallAdapter.Factory> {

  private final NetworkModule module;

  @Override
  public retrofit2.CallAdapter.Factory get() {
    return provideCallAdapter();
  }

  public CallAdapterFactory(NetworkModule module) {
    this.module = module;
  }

  public retrofit2.CallAdapter.Factory provideCallAdapter() {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // injection never receives a null adapter.
    return Preconditions.checkNotNull(module.provideCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CallAdapterFactory create(NetworkModule module) {
    return new CallAdapterFactory(module);
  }
}
