/*
 * Produces the KeyValueStore by passing a Context from its provider to
 * PreferencesModule.providePreferences on each get(); that store type is what
 * DataRepositoryFactory and the permission handler factory request.
 */
package com.mirilia.verify.di.factory;

import android.content.Context;
import com.mirilia.verify.data.preferences.KeyValueStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalStoreProviderFactory implements Factory<KeyValueStore> {

  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  @Override
  public KeyValueStore get() {
    return provideLocalStore();
  }

  public LocalStoreProviderFactory(PreferencesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public KeyValueStore provideLocalStore() {
    // Context is resolved first; a provider failure skips the module, and a null store from the
    // module raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalStoreProviderFactory create(PreferencesModule module,
      Provider<Context> contextProvider) {
    return new LocalStoreProviderFactory(module, contextProvider);
  }
}
