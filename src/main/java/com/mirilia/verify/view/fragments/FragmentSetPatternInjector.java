/*
 * Sets the login presenter directly into the set-pattern fragment's mPresenter field.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.LoginContract;

public final class FragmentSetPatternInjector {
    public static void injectPresenter(FragmentSetPattern target, LoginContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
