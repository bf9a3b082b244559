/*
 * Supplies the DetailContract presenter with no provider inputs; get() and create both go through
 * the module method and turn a null result into a NullPointerException carrying the message below.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.DetailContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds DetailContract.Presenter to whatever InteractorModule.provideSplashContract returns, calling
 * the module on each get().
 */
public final class DetailPresenterFactory implements Factory<DetailContract.Presenter> {
    private final InteractorModule module;

    public DetailPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public DetailContract.Presenter get() {
        return provideDetailPresenter();
    }

    public DetailContract.Presenter provideDetailPresenter() {
        return Preconditions.checkNotNull(module.provideSplashContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a presenter rather than a factory by calling the module immediately, so each create
     * call yields whatever the module returns at that moment.
     */
    public static DetailContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideSplashContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
