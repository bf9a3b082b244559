/*
 * Checks how failed API calls are routed. A token the server rejects at launch restarts the app at
 * sign-in with a cleared task and no message. Errors without a usable code, and calls with no
 * response at all, show the generic message and keep the token. The base-url property sends calls
 * to the test server or, in the second test, to a MockWebServer.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.activities.MainActivity;
import com.mirilia.verify.view.fragments.FragmentHome;
import com.mirilia.verify.view.fragments.FragmentSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 14: BasePresenter.RequestObserver's error routing, 401 restarting at sign-in. */
public class SessionExpiryTest extends AppTest {

    @Test
    public void unknownTokenAtLaunchRestartsAtSignIn() throws Exception {
        // The server does not know this token, so the first authorised call made at launch is
        // rejected.
        session().setAccessToken("expired");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Advances the clock 700 ms so that delayed launch work runs before the wait.
        idleFor(700);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDetails.class.getName(), restart.getComponent().getClassName());
        assertEquals(FragmentSignIn.class.getName(), restart.getStringExtra("FRAGMENT_CLASS"));
        // The flags are compared for equality, so no flag beyond NEW_TASK and CLEAR_TASK may be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // No hook ran: the splash would have shown the server's "Unauthorized".
        assertNull(snackbar(activity));
    }

    @Test
    public void errorsWithoutBodyCodeOrResponseGetGenericMessage() throws Exception {
        String generic = context().getString(R.string.error_oops_something_went_wrong);
        session().setAccessToken("t1");
        // The three passes meet, in order, a 502 with an HTML body, a 500 with JSON but no "code",
        // and a refused connection.
        try (MockWebServer mock = new MockWebServer()) {
            mock.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"));
            mock.enqueue(new MockResponse().setResponseCode(500).setBody("{\"message\":\"no code\"}"));
            mock.start();
            System.setProperty("verify.baseUrl", mock.url("/api/").toString());
            for (int answer = 0; answer < 3; answer++) {
                if (answer == 2) {
                    mock.shutdown(); // connection refused
                }
                // A new home screen is used on each pass; the logout click makes the failing call.
                ActivityDetails activity = start(ActivityDetails.class, FragmentHome.class, new Bundle());
                activity.findViewById(R.id.ll_logout).performClick();
                waitFor(() -> snackbar(activity) != null);
                assertEquals(generic, snackbar(activity));
                // The token is still held, so none of these errors signs the user out.
                assertEquals("t1", session().getAccessToken());
            }
        }
    }
}
