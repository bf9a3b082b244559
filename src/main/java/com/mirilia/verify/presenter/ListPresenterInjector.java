/*
 * Field setters for ListPresenter, called by AppComponentImpl.injectListPresenter. The
 * SessionStore, VerifyRepository and ResourceManager each go directly into the matching field, and
 * calling a setter again replaces the earlier value.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.data.api.VerifyRepository;
import com.mirilia.verify.data.preferences.SessionStore;

public final class ListPresenterInjector {
	public static void setPreferenceManager(ListPresenter instance,
			SessionStore preferenceManager) {
		instance.preferenceManager = preferenceManager;
	}

	public static void setApiManager(ListPresenter instance,
			VerifyRepository apiManager) {
		instance.apiManager = apiManager;
	}

	public static void setResourceManager(ListPresenter instance,
			ResourceManager resourceManager) {
		instance.resourceManager = resourceManager;
	}
}
