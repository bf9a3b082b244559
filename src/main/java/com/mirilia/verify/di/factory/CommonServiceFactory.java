/*
 * Produces BiometricAvailability from a Context: each get() pulls the Context from its provider,
 * hands it to the service module and rejects a null result, and the factory stores nothing but its
 * two collaborators.
 */
package com.mirilia.verify.di.factory;

import android.content.Context;
import com.mirilia.verify.common.BiometricAvailability;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds BiometricAvailability to what ServiceModule.provideConnectivityHelper returns. Changing that
 * module method changes what every BiometricAvailability injection receives.
 */
public final class CommonServiceFactory implements Factory<BiometricAvailability> {

  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  @Override
  public BiometricAvailability get() {
    return provideCommonService();
  }

  public CommonServiceFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public BiometricAvailability provideCommonService() {
    // Two get() calls mean two Context lookups and two module calls; whether the same object comes
    // back depends only on the module and the provider.
    return Preconditions.checkNotNull(module.provideConnectivityHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CommonServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new CommonServiceFactory(module, contextProvider);
  }
}
