/*
 * Writes the VerifyRepository and ResourceManager into a SubscriptionPresenter's fields.
 * AppComponentImpl calls both after the ViewInjector setters.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.data.api.VerifyRepository;

public final class SubscriptionPresenterInjector {
	public static void setApiManager(SubscriptionPresenter instance,
			VerifyRepository apiManager) {
		instance.mApiManager = apiManager;
	}

	public static void setResourceManager(SubscriptionPresenter instance,
			ResourceManager resourceManager) {
		instance.mResourceManager = resourceManager;
	}
}
