/*
 * Builds the SessionStore from a Gson and a KeyValueStore by handing both to
 * PreferencesModule.providePreferenceManager on every get(); create only stores the module and
 * providers and resolves nothing.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.data.preferences.KeyValueStore;
import com.mirilia.verify.data.preferences.SessionStore;
import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataRepositoryFactory implements Factory<SessionStore> {

  private final PreferencesModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<KeyValueStore> localStoreProvider;

  @Override
  public SessionStore get() {
    return provideDataRepository();
  }

  public DataRepositoryFactory(PreferencesModule module,
      Provider<Gson> gsonProvider,
      Provider<KeyValueStore> localStoreProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.localStoreProvider = localStoreProvider;
  }

  public SessionStore provideDataRepository() {
    // Arguments evaluate left to right: Gson first, then the KeyValueStore, then the module, so if
    // the Gson provider throws the store is never read. Nothing is cached, so two get() calls read
    // both providers twice.
    return Preconditions.checkNotNull(module.providePreferenceManager(gsonProvider.get(), localStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataRepositoryFactory create(PreferencesModule module,
      Provider<Gson> gsonProvider,
      Provider<KeyValueStore> localStoreProvider) {
    return new DataRepositoryFactory(module, gsonProvider, localStoreProvider);
  }
}
