/*
 * Supplies the Gson instance from NetworkModule.provideGson, which takes no inputs; the converter
 * and SessionStore factories here both take a Provider<Gson>, and each get() calls the module
 * again.
 */
package com.mirilia.verify.di.factory;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {

  private final NetworkModule module;

  @Override
  public Gson get() {
    return provideGson();
  }

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  public Gson provideGson() {
    return Preconditions.checkNotNull(module.provideGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GsonFactory create(NetworkModule module) {
    return new GsonFactory(module);
  }
}
