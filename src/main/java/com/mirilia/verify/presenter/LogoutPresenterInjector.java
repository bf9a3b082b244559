/*
 * Static setters that place the VerifyRepository, ResourceManager and SessionStore into a
 * LogoutPresenter's fields. AppComponentImpl.injectLogoutPresenter calls them in that order, after
 * the ViewInjector setters.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.data.api.VerifyRepository;
import com.mirilia.verify.data.preferences.SessionStore;

public final class LogoutPresenterInjector {
	public static void setApiManager(LogoutPresenter instance,
			VerifyRepository apiManager) {
		instance.mApiManager = apiManager;
	}

	public static void setResourceManager(LogoutPresenter instance,
			ResourceManager resourceManager) {
		instance.mResourceManager = resourceManager;
	}

	public static void setPreferenceManager(LogoutPresenter instance,
			SessionStore preferenceManager) {
		instance.mPreferenceManager = preferenceManager;
	}
}
