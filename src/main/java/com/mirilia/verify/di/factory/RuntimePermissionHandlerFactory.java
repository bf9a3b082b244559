/*
 * Supplies an IRuntimePermissionHandler built from a Context and a KeyValueStore by
 * ServiceModule.providePermissionHandler; get() resolves both through providers, while create
 * takes the two values directly and returns the handler itself.
 */
package com.mirilia.verify.di.factory;

import android.content.Context;

import com.mirilia.verify.common.runtime.permission.IRuntimePermissionHandler;
import com.mirilia.verify.data.preferences.KeyValueStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RuntimePermissionHandlerFactory implements Factory<IRuntimePermissionHandler> {

    private Provider<Context> contextProvider;

    private ServiceModule module;

    private Provider<KeyValueStore> localStoreProvider;

    @Override
    public IRuntimePermissionHandler get() {
        return provideRuntimePermissionHandler();
    }

    public IRuntimePermissionHandler provideRuntimePermissionHandler() {
        // The Context is read before the KeyValueStore, so a failing Context provider leaves the
        // store unread and the module uncalled; a null handler throws NullPointerException.
        return Preconditions.checkNotNull(module.providePermissionHandler(contextProvider.get(), localStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static IRuntimePermissionHandler create(ServiceModule module, Context context, KeyValueStore preferences) {
        return Preconditions.checkNotNull(module.providePermissionHandler(context, preferences), "Cannot return null from a non-@Nullable @Provides method");
    }

}
