/*
 * Static setters that assign the VerifyRepository, SessionStore and ResourceManager to a
 * VerificationPresenter. injectVerificationPresenter calls them in that order, after the
 * ViewInjector setters, and no setter checks for null.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.data.api.VerifyRepository;
import com.mirilia.verify.data.preferences.SessionStore;

public final class VerificationPresenterInjector {
	public static void setApiManager(VerificationPresenter instance,
			VerifyRepository apiManager) {
		instance.mApiManager = apiManager;
	}

	public static void setPreferenceManager(VerificationPresenter instance,
			SessionStore preferenceManager) {
		instance.mPreferenceManager = preferenceManager;
	}

	public static void setResourceManager(VerificationPresenter instance,
			ResourceManager resourceManager) {
		instance.mResourceManager = resourceManager;
	}
}
