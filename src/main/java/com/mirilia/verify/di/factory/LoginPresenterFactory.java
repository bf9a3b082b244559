/*
 * Supplies the LoginContract presenter through an argument-free module call; get() goes through
 * provideLoginPresenter, and both that path and create reject a null result with
 * NullPointerException.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.LoginContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds LoginContract.Presenter to whatever InteractorModule.provideSetPatternContract returns,
 * calling the module on each get().
 */
public final class LoginPresenterFactory implements Factory<LoginContract.Presenter> {
    private final InteractorModule module;

    public LoginPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public LoginContract.Presenter get() {
        return provideLoginPresenter();
    }

    public LoginContract.Presenter provideLoginPresenter() {
        return Preconditions.checkNotNull(module.provideSetPatternContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the presenter directly instead of a factory, running the module at call time, so
     * deferred creation needs a LoginPresenterFactory built through the constructor.
     */
    public static LoginContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideSetPatternContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
