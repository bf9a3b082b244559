/*
 * Sets the list presenter directly into the history fragment's mPresenter field.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.ListContract;

public final class FragmentHistoryInjector {
    public static void injectPresenter(FragmentHistory target, ListContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
