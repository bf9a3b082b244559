/*
 * Provides two static setters that write a SessionStore and a detail presenter straight into the
 * splash screen fragment's mPreferenceManager and mPresenter fields.
 */
package com.mirilia.verify.view.fragments;

import com.mirilia.verify.contract.DetailContract;
import com.mirilia.verify.data.preferences.SessionStore;

public final class FragmentSplashScreenInjector {
    public static void injectPreferenceManager(FragmentSplashScreen target, SessionStore preferenceManager) {
        target.mPreferenceManager = preferenceManager;
    }

    public static void injectPresenter(FragmentSplashScreen target, DetailContract.Presenter presenter) {
        target.mPresenter = presenter;
    }
}
