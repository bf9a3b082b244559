/*
 * Writes the review presenter straight into the fingerprint verification fragment's mPresenter
 * field.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.ReviewContract;

public final class FragmentVerifyFingerPrintInjector {
    public static void injectPresenter(FragmentVerifyFingerPrint target, ReviewContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
