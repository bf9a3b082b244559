/*
 * Writes the payment presenter straight into the one-tap verification fragment's mPresenter field.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.PaymentContract;

public final class FragmentVerifyOneTapInjector {
    public static void injectPresenter(FragmentVerifyOneTap target, PaymentContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
