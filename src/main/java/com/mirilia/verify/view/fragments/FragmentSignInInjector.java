/*
 * Assigns a SessionStore and a sign-up presenter directly into the sign-in fragment's
 * mPreferenceManager and mPresenter fields, with one static method per field.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.SignUpContract;
import com.mirilia.verify.data.preferences.SessionStore;

public final class FragmentSignInInjector {
    public static void injectPreferenceManager(FragmentSignIn target, SessionStore preferenceManager) {
        target.mPreferenceManager = preferenceManager;
    }

    public static void injectPresenter(FragmentSignIn target, SignUpContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
