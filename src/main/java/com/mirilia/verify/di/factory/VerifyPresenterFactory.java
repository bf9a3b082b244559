/*
 * Exposes the PlaceholderContract presenter to the graph; the module method takes no arguments, so
 * the module is the only field, and both get() and create reject a null presenter with
 * NullPointerException.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.PlaceholderContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds PlaceholderContract.Presenter to whatever InteractorModule.provideSettingsContract returns,
 * calling the module on each get().
 */
public final class VerifyPresenterFactory implements Factory<PlaceholderContract.Presenter> {
    private final InteractorModule module;

    public VerifyPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public PlaceholderContract.Presenter get() {
        return provideVerifyPresenter();
    }

    public PlaceholderContract.Presenter provideVerifyPresenter() {
        return Preconditions.checkNotNull(module.provideSettingsContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the presenter itself after an immediate module call, not a VerifyPresenterFactory,
     * so there is no deferred creation on this path.
     */
    public static PlaceholderContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideSettingsContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
