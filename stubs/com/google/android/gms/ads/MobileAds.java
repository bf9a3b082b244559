// Stand-in for the mobile ads SDK's entry point (an ad service that never serves an ad):
// initialising only records the app id.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static volatile String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
