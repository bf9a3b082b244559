/*
 * Builds the Gson-backed Retrofit converter: every get() asks its provider for a Gson instance,
 * passes it to NetworkModule.provideGsonConverterFactory and refuses a null result.
 */
package com.mirilia.verify.di.factory;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ConverterFactory implements Factory<GsonConverterFactory> {

  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  @Override
  public GsonConverterFactory get() {
    return provideConverter();
  }

  public ConverterFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  public GsonConverterFactory provideConverter() {
    // Gson is resolved before the module call, so a failure in the Gson binding stops the
    // converter from being built; each call repeats both steps.
    return Preconditions.checkNotNull(module.provideGsonConverterFactory(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConverterFactory create(NetworkModule module,
      Provider<Gson> gsonProvider) {
    return new ConverterFactory(module, gsonProvider);
  }
}
