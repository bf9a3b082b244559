/*
 * Provides the ListContract presenter; since the module method has no parameters the factory holds
 * only the module, and both get() and create fail with NullPointerException if the module returns
 * null.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.ListContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds ListContract.Presenter to whatever InteractorModule.provideHistoryContract returns, calling
 * the module on each get().
 */
public final class ListPresenterFactory implements Factory<ListContract.Presenter> {
    private final InteractorModule module;

    public ListPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public ListContract.Presenter get() {
        return provideListPresenter();
    }

    public ListContract.Presenter provideListPresenter() {
        return Preconditions.checkNotNull(module.provideHistoryContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Calls the module on the spot and returns the presenter, not a factory instance, so the
     * caller gets the presenter itself each time.
     */
    public static ListContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideHistoryContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
