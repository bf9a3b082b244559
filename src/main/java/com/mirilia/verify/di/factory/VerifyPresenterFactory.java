package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.VerifyContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds VerifyContract.Presenter to whatever InteractorModule.provideVerifyContract returns,
 * calling the module on each get().
 */
public final class VerifyPresenterFactory implements Factory<VerifyContract.Presenter> {
    private InteractorModule module;

    @Override
    public VerifyContract.Presenter get() {
        return provideVerifyPresenter();
    }

    public VerifyContract.Presenter provideVerifyPresenter() {
        return Preconditions.checkNotNull(module.provideVerifyContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the presenter itself, not a factory. A null result throws NullPointerException.
     */
    public static VerifyContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideVerifyContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
