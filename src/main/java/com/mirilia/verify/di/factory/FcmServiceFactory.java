/*
 * Builds the NotificationHelper from a Context and a SessionStore: each get() resolves both
 * providers, passes them to ServiceModule.provideFcmHandler and rejects null, so the helper relies
 * on the SessionStore type that DataRepositoryFactory is typed to produce.
 */
package com.mirilia.verify.di.factory;

import android.content.Context;
import com.mirilia.verify.data.preferences.SessionStore;
import com.mirilia.verify.fcm.NotificationHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FcmServiceFactory implements Factory<NotificationHelper> {

  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SessionStore> preferenceManagerProvider;

  @Override
  public NotificationHelper get() {
    return provideFcmService();
  }

  public FcmServiceFactory(ServiceModule module,
      Provider<Context> contextProvider,
      Provider<SessionStore> preferenceManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public NotificationHelper provideFcmService() {
    // The Context is read before the SessionStore; if either provider throws, provideFcmHandler is
    // not called, and each get() repeats both reads.
    return Preconditions.checkNotNull(module.provideFcmHandler(contextProvider.get(), preferenceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FcmServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider,
      Provider<SessionStore> preferenceManagerProvider) {
    return new FcmServiceFactory(module, contextProvider, preferenceManagerProvider);
  }
}
