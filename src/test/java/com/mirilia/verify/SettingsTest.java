/*
 * Opens settings inside ActivityDetails and clicks each card in turn, checking the screen it
 * opened. For the three web pages it also checks the address loaded into the WebView. open()
 * insists that settings is showing, so each visit must end with a back press first; loaded() does
 * that after reading the address.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.fragments.FragmentOpenSourceLicenses;
import com.mirilia.verify.view.fragments.FragmentPrivacyPolicy;
import com.mirilia.verify.view.fragments.FragmentSetPattern;
import com.mirilia.verify.view.fragments.FragmentSettings;
import com.mirilia.verify.view.fragments.FragmentTermsOfUse;

import org.junit.Test;

/** Job 6: each settings card opens its screen; the web pages load their addresses. */
public class SettingsTest extends AppTest {

    /** Clicks the card on settings and checks the screen it opened. */
    private static Fragment open(Activity activity, int card, Class<?> screen) {
        // Fails at once if a previous visit did not return to settings.
        assertTrue(shown(activity) instanceof FragmentSettings);
        activity.findViewById(card).performClick();
        idle();
        Fragment opened = shown(activity);
        // The opened class's simple name is the failure message, naming the wrong screen.
        assertTrue(opened.getClass().getSimpleName(), screen.isInstance(opened));
        return opened;
    }

    /** The page's last loaded address, then back to settings. */
    private static String loaded(Activity activity, Fragment page) {
        // The address is read through the WebView shadow before going back, because the page's
        // view is gone afterwards.
        String url = shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        activity.onBackPressed();
        idle();
        return url;
    }

    @Test
    public void cardsOpenTheirScreens() {
        Activity activity = start(ActivityDetails.class, FragmentSettings.class, new Bundle());
        open(activity, R.id.cardViewSetPattern, FragmentSetPattern.class);
        // The pattern screen has no WebView, so it goes back here instead of through loaded().
        activity.onBackPressed();
        idle();
        assertEquals("https://www.vendor.example/terms-of-use",
                loaded(activity, open(activity, R.id.cardViewTermsOfUse, FragmentTermsOfUse.class)));
        assertEquals("https://vendor.example/privacy-policy",
                loaded(activity, open(activity, R.id.cardViewPrivacyPolicy, FragmentPrivacyPolicy.class)));
        assertEquals("https://vendor.example/open-source-licenses",
                loaded(activity, open(activity, R.id.cardViewOpenSourceLicenses, FragmentOpenSourceLicenses.class)));
    }
}
