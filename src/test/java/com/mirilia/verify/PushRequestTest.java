/*
 * Sends verification pushes and checks the activity intent each one starts. The screen chosen
 * depends on the saved pattern, the fingerprint hardware and enrolled fingers, and the requested
 * type. push() returns the started intent, and screen() reduces it to the fragment class name.
 * deliver() builds FcmMessageListener directly from a raw data map, so payloads the server would
 * never send can be tried. Request ids come from the server and rise within a test.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.mirilia.verify.fcm.FcmMessageListener;
import com.mirilia.verify.view.activities.ActivityVerify;
import com.mirilia.verify.view.fragments.FragmentVerifyFingerPrint;
import com.mirilia.verify.view.fragments.FragmentVerifyOneTap;
import com.mirilia.verify.view.fragments.FragmentVerifyPattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.Map;

/** Job 10: a "verify" push opens ActivityVerify with the screen NotificationHelper picks. */
public class PushRequestTest extends AppTest {
    private static final String ANN = "ann@example.com";

    private static void fingerprint(boolean hardware, int fingers) {
        // Shadow.extract reaches the Robolectric shadow behind the system service, so each case
        // can set hardware presence and the number of enrolled fingers.
        ShadowFingerprintManager shadow = Shadow.extract(context().getSystemService(FingerprintManager.class));
        shadow.setIsHardwareDetected(hardware);
        shadow.setDefaultFingerprints(fingers);
    }

    private String screen(String type) {
        return push(ANN, "site.example", type).getStringExtra("FRAGMENT_CLASS");
    }

    private static Intent deliver(Map<String, String> data) {
        // A new service is created for each delivery. The started intent is read from the
        // application's queue and is null when the message was ignored.
        Robolectric.buildService(FcmMessageListener.class).create().get().onMessageReceived(new RemoteMessage(data));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void verifyPushOpensOneTapWithRequest() throws Exception {
        signIn(ANN);
        Intent intent = push(ANN, "site.example", "ONE_TAP");
        assertEquals(ActivityVerify.class.getName(), intent.getComponent().getClassName());
        // The flag is required because the activity is started from a service, which is not an
        // activity context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(FragmentVerifyOneTap.class.getName(), intent.getStringExtra("FRAGMENT_CLASS"));
        Bundle args = intent.getBundleExtra("EXTRA_BUNDLE");
        // This is the first request of the test, so its id is 1.
        assertEquals(1L, args.getLong("REQUEST_ID"));
        assertEquals("site.example", args.getString("DOMAIN"));
        assertTrue(args.getBoolean("SHOW_ADD"));
    }

    @Test
    public void patternAndFingerprintScreens() throws Exception {
        signIn(ANN);
        // A saved pattern is what makes the PATTERN screen available.
        session().setPattern("0124");
        assertEquals(FragmentVerifyPattern.class.getName(), screen("PATTERN"));

        fingerprint(true, 1);
        server.setPremium(ANN, true);
        Intent intent = push(ANN, "site.example", "FINGERPRINT");
        assertEquals(FragmentVerifyFingerPrint.class.getName(), intent.getStringExtra("FRAGMENT_CLASS"));
        // Id 2 is this test's second request. SHOW_ADD is false here, after setPremium, while the
        // non-premium account in the first test got true.
        assertEquals(2L, intent.getBundleExtra("EXTRA_BUNDLE").getLong("REQUEST_ID"));
        assertFalse(intent.getBundleExtra("EXTRA_BUNDLE").getBoolean("SHOW_ADD"));
    }

    @Test
    public void screensFallBackToOneTap() throws Exception {
        signIn(ANN);
        String oneTap = FragmentVerifyOneTap.class.getName();
        // Each case removes exactly one condition: no pattern, no hardware, then no enrolled
        // finger.
        assertEquals("no saved pattern", oneTap, screen("PATTERN"));
        fingerprint(false, 1);
        assertEquals("no hardware", oneTap, screen("FINGERPRINT"));
        fingerprint(true, 0);
        assertEquals("no enrolled finger", oneTap, screen("FINGERPRINT"));
        // Every condition is now met, so only the unknown type "FACE" can cause the one-tap
        // fallback.
        session().setPattern("0124");
        fingerprint(true, 1);
        assertEquals("unknown type", oneTap, screen("FACE"));
    }

    @Test
    public void otherTypesSignedOutAndMalformedAreIgnored() throws Exception {
        signIn(ANN);
        // The server's answer carries in "data" the same string a real push would carry, so it is
        // reused for each malformed variant.
        String data = JsonParser.parseString(server.requestVerification(ANN, "site.example", "ONE_TAP"))
                .getAsJsonObject().get("data").getAsString();
        // A changed type, unparsable JSON and a missing "data" key must each start nothing.
        assertNull(deliver(Map.of("data", data.replace("\"verify\"", "\"news\""))));
        assertNull(deliver(Map.of("data", "{not json")));
        assertNull(deliver(Map.of("other", data)));

        // The valid payload is ignored once signed out, which shows the session is checked before
        // anything is opened.
        session().clear();
        assertNull(deliver(Map.of("data", data)));
    }
}
