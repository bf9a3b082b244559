/*
 * Hands the permission handler, Gson and BiometricAvailability to any BasePresenter through its
 * inject methods rather than by field assignment, so one helper serves every presenter type.
 * AppComponentImpl calls all three setters first in each presenter injection, before the
 * presenter-specific Injector.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.common.BiometricAvailability;
import com.mirilia.verify.common.runtime.permission.IRuntimePermissionHandler;
import com.mirilia.verify.view.MessageView;
import com.google.gson.Gson;

public final class ViewInjector<View extends MessageView> {
	public static <View extends MessageView> void setRuntimePermissionHandler(
			BasePresenter<View> instance,
			IRuntimePermissionHandler runtimePermissionHandler) {
		instance.injectRuntimePermissionHandler(runtimePermissionHandler);
	}

	public static <View extends MessageView> void setGson(BasePresenter<View> instance,
			Gson gson) {
		instance.injectGson(gson);
	}

	public static <View extends MessageView>

	void setConnectivityHelper(BasePresenter<View> instance,
			BiometricAvailability connectivityHelper) {
		instance.injectConnectivityHelper(connectivityHelper);
	}

}
