/*
 * Supplies the ActionContract presenter to the injection graph; the module method takes no
 * arguments, so this factory needs no providers, and checkNotNull turns a null result into a
 * NullPointerException carrying the message below.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.ActionContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds ActionContract.Presenter to whatever InteractorModule.provideHomeContract returns,
 * calling the module on each get().
 */
public final class ActionPresenterFactory implements Factory<ActionContract.Presenter> {
    private final InteractorModule module;

    public ActionPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public ActionContract.Presenter get() {
        return provideActionPresenter();
    }

    public ActionContract.Presenter provideActionPresenter() {
        return Preconditions.checkNotNull(module.provideHomeContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the presenter itself rather than a factory, calling the module right away, so each
     * create call makes a fresh module call.
     */
    public static ActionContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideHomeContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
