/*
 * Writes the transaction presenter straight into the pattern verification fragment's mPresenter
 * field.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.TransactionContract;

public final class FragmentVerifyPatternInjector {
    public static void injectPresenter(FragmentVerifyPattern target, TransactionContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
