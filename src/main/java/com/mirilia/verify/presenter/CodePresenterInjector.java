/*
 * Assigns the SessionStore, VerifyRepository and ResourceManager to a CodePresenter's fields
 * without checks, so a null argument leaves that field null. AppComponentImpl.injectCodePresenter
 * calls each setter once.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.data.api.VerifyRepository;
import com.mirilia.verify.data.preferences.SessionStore;

public final class CodePresenterInjector {
	public static void setPreferenceManager(CodePresenter instance,
			SessionStore preferenceManager) {
		instance.mPreferenceManager = preferenceManager;
	}

	public static void setApiManager(CodePresenter instance,
			VerifyRepository apiManager) {
		instance.mApiManager = apiManager;
	}

	public static void setResourceManager(CodePresenter instance,
			ResourceManager resourceManager) {
		instance.mResourceManager = resourceManager;
	}
}
