/*
 * Static setters that write the SessionStore, VerifyRepository and ResourceManager straight into
 * an ActionPresenter's fields. AppComponentImpl calls all three after the ViewInjector setters,
 * and each one overwrites the field's earlier value.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.data.api.VerifyRepository;
import com.mirilia.verify.data.preferences.SessionStore;

public final class ActionPresenterInjector {
	public static void setPreferenceManager(ActionPresenter instance,
			SessionStore preferenceManager) {
		instance.preferenceManager = preferenceManager;
	}

	public static void setApiManager(ActionPresenter instance,
			VerifyRepository apiManager) {
		instance.apiManager = apiManager;
	}

	public static void setResourceManager(ActionPresenter instance,
			ResourceManager resourceManager) {
		instance.resourceManager = resourceManager;
	}
}
