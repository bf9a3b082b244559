/*
 * Provides the PaymentContract presenter from the interactor module with no other dependencies;
 * the module is the only field, and a null presenter is rejected on both the get() and create
 * paths.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.PaymentContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds PaymentContract.Presenter to whatever InteractorModule.provideOneTapContract returns,
 * calling the module on each get().
 */
public final class PaymentPresenterFactory implements Factory<PaymentContract.Presenter> {
    private final InteractorModule module;

    public PaymentPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public PaymentContract.Presenter get() {
        return providePaymentPresenter();
    }

    public PaymentContract.Presenter providePaymentPresenter() {
        return Preconditions.checkNotNull(module.provideOneTapContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Calls the module immediately and returns its presenter rather than a
     * PaymentPresenterFactory, so every create call triggers a new module call.
     */
    public static PaymentContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideOneTapContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
