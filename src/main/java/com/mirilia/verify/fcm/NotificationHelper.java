/*
 * Turns a push notification payload into a launch of ActivityVerify. It passes the request ID, the
 * domain and a SHOW_ADD flag in a nested bundle. It chooses which verification fragment class name
 * to send based on the payload's authorization_type and on what the device and the stored session
 * support. Any case it cannot serve, including an unknown type, falls back to
 * FragmentVerifyOneTap.
 */
package com.mirilia.verify.fcm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.mirilia.verify.common.FingerprintAuthenticator;
import com.mirilia.verify.data.model.BaseNotification;
import com.mirilia.verify.data.preferences.SessionStore;
import com.mirilia.verify.view.activities.ActivityVerify;
import com.mirilia.verify.view.fragments.FragmentVerifyFingerPrint;
import com.mirilia.verify.view.fragments.FragmentVerifyOneTap;
import com.mirilia.verify.view.fragments.FragmentVerifyPattern;

public class NotificationHelper {
    private NotificationManager notificationManager;
    private Context context;
    private SessionStore preferences;

    public NotificationHelper(Context context, SessionStore preferences) {
        this.context = context;
        this.preferences = preferences;
        // The notification manager is fetched once at construction.
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(BaseNotification baseNotification) {
        Intent baseIntent = new Intent(context, ActivityVerify.class);
        // NEW_TASK is required when the context is not an Activity. MULTIPLE_TASK lets each
        // notification open its own task, and the screen is kept out of recents.
        baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        Bundle args = new Bundle();
        args.putLong("REQUEST_ID", baseNotification.getId());
        // The extra info must contain domain, isPremium and authorization_type. A missing key
        // makes get return null, and the chained getAs call then throws.
        args.putString("DOMAIN", baseNotification.getExtraInfo().get("domain").getAsString());
        // SHOW_ADD is the inverse of isPremium; for example, isPremium true gives false.
        args.putBoolean("SHOW_ADD", !baseNotification.getExtraInfo().get("isPremium").getAsBoolean());

        // The match ignores case, so "fingerprint" selects this branch as well.
        if (baseNotification.getExtraInfo().get("authorization_type").getAsString().equalsIgnoreCase("FINGERPRINT")) {
            // Fingerprint is offered only on API 23 (M) or later with hardware present; otherwise
            // one-tap is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintAuthenticator fa = new FingerprintAuthenticator(context);
                if (fa.isHardwareAvailable()) {
                    baseIntent.putExtra("FRAGMENT_CLASS", FragmentVerifyFingerPrint.class.getName());
                } else {
                    baseIntent.putExtra("FRAGMENT_CLASS", FragmentVerifyOneTap.class.getName());
                }
            } else {
                baseIntent.putExtra("FRAGMENT_CLASS", FragmentVerifyOneTap.class.getName());
            }
        } else if (baseNotification.getExtraInfo().get("authorization_type").getAsString().equalsIgnoreCase("PATTERN")) {
            // The pattern screen is used only if a pattern is already stored; getPattern() must
            // not return null.
            if (!preferences.getPattern().isEmpty()) {
                baseIntent.putExtra("FRAGMENT_CLASS", FragmentVerifyPattern.class.getName());
            } else {
                baseIntent.putExtra("FRAGMENT_CLASS", FragmentVerifyOneTap.class.getName());
            }
        } else {
            baseIntent.putExtra("FRAGMENT_CLASS", FragmentVerifyOneTap.class.getName());
        }

        // The request data travels as a nested bundle under EXTRA_BUNDLE, while the fragment class
        // name is a top-level extra.
        baseIntent.putExtra("EXTRA_BUNDLE", args);

        context.startActivity(baseIntent);
    }
}
