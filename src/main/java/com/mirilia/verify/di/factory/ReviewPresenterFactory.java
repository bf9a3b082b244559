/*
 * Provides the ReviewContract presenter from an argument-free interactor module call; the factory
 * keeps just the module, and a null presenter on either path throws NullPointerException with the
 * message used throughout these factories.
 */
package com.mirilia.verify.di.factory;

import com.mirilia.verify.contract.ReviewContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Binds ReviewContract.Presenter to whatever InteractorModule.provideFingerprintContract returns,
 * calling the module on each get().
 */
public final class ReviewPresenterFactory implements Factory<ReviewContract.Presenter> {
    private final InteractorModule module;

    public ReviewPresenterFactory(InteractorModule module) {
        this.module = module;
    }

    @Override
    public ReviewContract.Presenter get() {
        return provideReviewPresenter();
    }

    public ReviewContract.Presenter provideReviewPresenter() {
        return Preconditions.checkNotNull(module.provideFingerprintContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the presenter, not a factory, running the module right away, so two create calls
     * mean two module calls.
     */
    public static ReviewContract.Presenter create(InteractorModule module) {
        return Preconditions.checkNotNull(module.provideFingerprintContract(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
