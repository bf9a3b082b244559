/*
 * Static setters that put the SessionStore, VerifyRepository, ResourceManager and Context into a
 * SignInPresenter's fields. injectSignInPresenter in AppComponentImpl calls all four after the
 * ViewInjector setters.
 */
package com.mirilia.verify.presenter;

import android.content.Context;

import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.data.api.VerifyRepository;
import com.mirilia.verify.data.preferences.SessionStore;

public final class SignInPresenterInjector {
	public static void setPreferenceManager(SignInPresenter instance,
			SessionStore preferenceManager) {
		instance.mPreferenceManager = preferenceManager;
	}

	public static void setApiManager(SignInPresenter instance,
			VerifyRepository apiManager) {
		instance.mApiManager = apiManager;
	}

	public static void setResourceManager(SignInPresenter instance,
			ResourceManager resourceManager) {
		instance.mResourceManager = resourceManager;
	}

	/**
	 * No other presenter Injector here has a Context setter; AppComponentImpl passes it the
	 * context provider's value.
	 */
	public static void setContext(SignInPresenter instance, Context context) {
		instance.mContext = context;
	}
}
