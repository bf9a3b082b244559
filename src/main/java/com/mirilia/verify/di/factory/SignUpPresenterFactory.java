/*
 * Supplies the SignUpContract presenter with no provider inputs; get() delegates to
 * provideSignUpPresenter, and that method and create both null-check the module's result, throwing
 * NullPointerException with the message below.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.SignUpContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds SignUpContract.Presenter to whatever InteractorModule.provideSignInContract returns,
 * calling the module on each get().
 */
public final class SignUpPresenterFactory implements Factory<SignUpContract.Presenter> {
    private final InteractorModule module;

    public SignUpPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public SignUpContract.Presenter get() {
        return provideSignUpPresenter();
    }

    public SignUpContract.Presenter provideSignUpPresenter() {
        return Preconditions.checkNotNull(module.provideSignInContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Invokes the module immediately and returns the presenter itself instead of a
     * SignUpPresenterFactory, so nothing is deferred.
     */
    public static SignUpContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideSignInContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
