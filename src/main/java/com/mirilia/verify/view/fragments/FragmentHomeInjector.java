/*
 * Writes a SessionStore and an action presenter directly into the home fragment's fields. Each
 * setter stands alone, so they can be called in either order.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.ActionContract;
import com.mirilia.verify.data.preferences.SessionStore;

public final class FragmentHomeInjector {
    public static void injectPreferenceManager(FragmentHome target, SessionStore preferenceManager) {
        target.mPreferenceManager = preferenceManager;
    }

    public static void injectPresenter(FragmentHome target, ActionContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
