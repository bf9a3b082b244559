/*
 * Makes the TransactionContract presenter available for injection; the module is the only state,
 * no provider is needed because its method takes no arguments, and a null result becomes a
 * NullPointerException rather than an injected null.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.TransactionContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds TransactionContract.Presenter to whatever InteractorModule.providePatternContract returns,
 * calling the module on each get().
 */
public final class TransactionPresenterFactory implements Factory<TransactionContract.Presenter> {
    private final InteractorModule module;

    public TransactionPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public TransactionContract.Presenter get() {
        return provideTransactionPresenter();
    }

    public TransactionContract.Presenter provideTransactionPresenter() {
        return Preconditions.checkNotNull(module.providePatternContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Runs the module at once and returns the presenter rather than a factory, so each create call
     * yields whatever the module returns then.
     */
    public static TransactionContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.providePatternContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
