/*
 * Receives Firebase Cloud Messaging callbacks: it stores and uploads new device tokens and turns
 * incoming data messages into local notifications. Dependencies are injected in onCreate, which
 * must run before either callback touches the lateinit fields. A token is uploaded, and a
 * notification shown, only while the session store holds an access token, so a signed-out user
 * gets neither.
 */
package com.mirilia.verify.fcm

import com.mirilia.verify.App
import com.mirilia.verify.common.Logger
import com.mirilia.verify.data.api.VerifyRepository
import com.mirilia.verify.data.model.BaseNotification
import com.mirilia.verify.data.preferences.SessionStore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class FcmMessageListener : FirebaseMessagingService() {

    @Inject
    internal lateinit var preferences: SessionStore
    @Inject
    internal lateinit var apiManager: VerifyRepository
    @Inject
    internal lateinit var gson: Gson
    @Inject
    protected lateinit var eventBus: EventBus
    @Inject
    internal lateinit var notificationHelper: NotificationHelper

    override fun onCreate() {
        super.onCreate()
        App.appDependencies.inject(this)
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // Null or blank tokens are ignored; a valid one is saved first, so uploadToken finds a
        // stored key.
        if (token != null && !token.isBlank()) {
            preferences.setFcmKey(token)
            uploadToken(token)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        try {

            // The payload is JSON under the "data" key; if that key is missing, Gson returns null
            // and the exception that follows is caught and logged below.
            if (preferences.getAccessToken() != null && remoteMessage != null && remoteMessage.data != null) {
                //Data type
                val baseNotification = gson.fromJson(remoteMessage.data["data"], BaseNotification::class.java)

                // Only type "verify" produces a notification; every other type is dropped.
                when(baseNotification.type) {
                    "verify" -> notificationHelper.showNotification(baseNotification)
                    else -> {}
                }

            }
        } catch (e: Exception) {
            Logger.error("FcmMessageListener", "Exception in onMessageReceived", e)
        }
    }

    private fun uploadToken(token: String) {
        if (preferences.getFcmKey() != null) {
            if (preferences.getAccessToken() != null) {
                // KeyShareObserver only logs the result; a failed upload is not retried here.
                apiManager.refreshFcmToken(token)
                    .subscribe(KeyShareObserver())
            }
        }
    }

    private class KeyShareObserver : CompletableObserver {

        /**
         * The Disposable is not kept, so the upload cannot be cancelled.
         */
        override fun onSubscribe(d: Disposable) {

        }

        override fun onComplete() {
            Logger.info("FcmMessageListener", "Successfully shared FCM key with server")
        }

        override fun onError(e: Throwable) {
            Logger.error("FcmMessageListener", "Error sharing FCM key with server", e)
        }
    }

    companion object {
    }

}
