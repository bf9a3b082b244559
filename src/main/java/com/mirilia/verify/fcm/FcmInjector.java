/*
 * Static setters that assign a repository, session store, notification helper, event bus and Gson
 * to an FcmMessageListener. They write the listener's fields directly, so those fields must be
 * visible within this package. Each call replaces one field and performs no null check.
 */
package com.mirilia.verify.fcm;

import com.mirilia.verify.data.api.VerifyRepository;
import com.mirilia.verify.data.preferences.SessionStore;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public final class FcmInjector {
    public static void injectDataRepository(FcmMessageListener instance, VerifyRepository apiManager) {
        instance.apiManager = apiManager;
    }

    public static void injectLocalStore(FcmMessageListener instance, SessionStore preferences) {
        instance.preferences = preferences;
    }

    public static void injectNotificationHelper(FcmMessageListener instance, NotificationHelper notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    public static void injectEventBus(FcmMessageListener instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectGson(FcmMessageListener instance, Gson gson) {
        instance.gson = gson;
    }
}
