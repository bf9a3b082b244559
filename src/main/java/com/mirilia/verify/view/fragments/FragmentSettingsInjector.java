/*
 * Places the placeholder presenter straight into the settings fragment's mPresenter field.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.PlaceholderContract;

public final class FragmentSettingsInjector {
    public static void injectPresenter(FragmentSettings target, PlaceholderContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
