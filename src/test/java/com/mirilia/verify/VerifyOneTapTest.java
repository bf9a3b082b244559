/*
 * Covers the one-tap screen against the test server. The first test opens two ONE_TAP requests for
 * the signed-in account, allows the first after checking that its message starts with the domain,
 * and denies the second; the server must then count one of each. The second test drops the active
 * network before tapping Allow and expects the no-internet snackbar, the activity left open and
 * nothing allowed. The third starts the screen directly with a request id that was never opened,
 * so the deny is refused and the server's error message is shown.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirilia.verify.view.activities.ActivityVerify;
import com.mirilia.verify.view.fragments.FragmentVerifyOneTap;

import org.junit.Test;

/** Job 11: the one-tap screen answers the request with Allow or Deny. */
public class VerifyOneTapTest extends AppTest {
    private static final String ANN = "ann@example.com";

    @Test
    public void allowAndDenyAnswerTheServerAndFinish() throws Exception {
        signIn(ANN);
        ActivityVerify allow = openRequest(ANN, "site.example", "ONE_TAP");
        assertTrue(shown(allow) instanceof FragmentVerifyOneTap);
        assertTrue(((TextView) allow.findViewById(R.id.tvMessage)).getText().toString().startsWith("site.example "));
        allow.findViewById(R.id.btnAllow).performClick();
        waitFor(allow::isFinishing);

        ActivityVerify deny = openRequest(ANN, "other.example", "ONE_TAP");
        deny.findViewById(R.id.btnDeny).performClick();
        waitFor(deny::isFinishing);

        JsonObject counts = serverCounts();
        assertEquals(1, counts.get("allowed_count").getAsInt());
        assertEquals(1, counts.get("denied_count").getAsInt());
    }

    @Test
    public void offlineShowsNoInternetAndSendsNothing() throws Exception {
        signIn(ANN);
        ActivityVerify activity = openRequest(ANN, "site.example", "ONE_TAP");
        // The network is removed only after the screen has opened, so it is the tap, not the
        // opening, that meets the offline state.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnAllow).performClick();
        assertEquals("No internet connection.", snackbar(activity));
        assertFalse(activity.isFinishing());
        assertEquals(0, serverCounts().get("allowed_count").getAsInt());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        signIn(ANN);
        Bundle args = new Bundle();
        // No request with id 99 is opened in this test, so the server's verify step finds no
        // pending request and answers with the exact message asserted below.
        args.putLong("REQUEST_ID", 99);
        args.putString("DOMAIN", "site.example");
        ActivityVerify activity = start(ActivityVerify.class, FragmentVerifyOneTap.class, args);
        activity.findViewById(R.id.btnDeny).performClick();
        waitFor(() -> snackbar(activity) != null);
        assertEquals("No pending request 99", snackbar(activity));
        assertFalse(activity.isFinishing());
    }
}
