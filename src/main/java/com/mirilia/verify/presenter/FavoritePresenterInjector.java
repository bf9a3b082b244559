/*
 * Writes the VerifyRepository and ResourceManager into a FavoritePresenter. It offers no
 * SessionStore setter, which matches injectFavoritePresenter in AppComponentImpl.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.common.ResourceManager;
import com.mirilia.verify.data.api.VerifyRepository;

public final class FavoritePresenterInjector {
	public static void setApiManager(FavoritePresenter instance,
			VerifyRepository apiManager) {
		instance.mApiManager = apiManager;
	}

	public static void setResourceManager(FavoritePresenter instance,
			ResourceManager resourceManager) {
		instance.mResourceManager = resourceManager;
	}
}
