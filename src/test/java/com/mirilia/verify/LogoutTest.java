/*
 * Taps logout on a premium home screen and checks three outcomes. A successful logout clears the
 * stored token, finishes home, opens sign-in and leaves the server rejecting the old token. With
 * no network a snackbar appears, and a server error shows the server's message. In both failure
 * cases the stored token stays and no screen is started.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.fragments.FragmentHome;
import com.mirilia.verify.view.fragments.FragmentSignIn;

import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 5: logout from home. */
public class LogoutTest extends AppTest {

    /**
     * Builds home, clicks the logout row and drains the looper; callers wait further when the
     * answer comes from another thread.
     */
    private static ActivityDetails logout() {
        Bundle counts = new Bundle();
        counts.putBoolean("IS_PREMIUM_USER", true);
        ActivityDetails activity = start(ActivityDetails.class, FragmentHome.class, counts);
        activity.findViewById(R.id.ll_logout).performClick();
        idle();
        return activity;
    }

    @Test
    public void logoutEndsSessionAndOpensSignIn() throws Exception {
        String token = signIn("ann@example.com");
        ActivityDetails activity = logout();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = nextStarted(activity);
        assertEquals(FragmentSignIn.class.getName(), next.getStringExtra("FRAGMENT_CLASS"));
        assertNull(session().getAccessToken());
        assertTrue(activity.isFinishing());
        // The server no longer knows the token.
        Request initApp = new Request.Builder().url(server.baseUrl() + "initApp").header("Authorization", token).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(initApp).execute()) {
            // A 401 shows that the server itself has dropped the token, not only the app.
            assertEquals(401, response.code());
        }
    }

    @Test
    public void offlineShowsNoInternetAndKeepsSession() throws Exception {
        String token = signIn("ann@example.com");
        // With no active network, ConnectivityHelper reports unavailable, so logout is refused
        // with the no-internet message.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityDetails activity = logout();
        assertEquals(context().getString(R.string.error_no_internet_connectivity), snackbar(activity));
        assertEquals(token, session().getAccessToken());
        assertNull(nextStarted(activity));
    }

    @Test
    public void serverErrorShowsItsMessageAndKeepsSession() throws Exception {
        try (MockWebServer mock = new MockWebServer()) {
            mock.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"message\":\"down\"}"));
            mock.start();
            System.setProperty("verify.baseUrl", mock.url("/api/").toString());
            // A stored token lets the test check that a failed logout leaves it untouched.
            session().setAccessToken("t1");
            ActivityDetails activity = logout();
            waitFor(() -> snackbar(activity) != null);
            assertEquals("down", snackbar(activity));
            // The logout call reaches the mock at user/logout under the /api/ base path.
            assertEquals("/api/user/logout", mock.takeRequest().getPath());
            assertEquals("t1", session().getAccessToken());
            assertNull(nextStarted(activity));
        }
    }
}
