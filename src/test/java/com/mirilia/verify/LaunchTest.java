/*
 * Starts MainActivity as the launcher would and follows where the splash leads. Without a stored
 * token it goes to sign-in, and with one it goes to home with the server's counts. Nothing opens
 * once the activity is gone, and a retry snackbar appears when the counts call fails. launch runs
 * setup, drains the looper and then advances the clock by 700 ms so that the splash's delayed step
 * has run. Each next screen is read from the intent the activity recorded.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.activities.MainActivity;
import com.mirilia.verify.view.fragments.FragmentHome;
import com.mirilia.verify.view.fragments.FragmentSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 1: MainActivity, the splash, then sign-in or home. */
public class LaunchTest extends AppTest {

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Moves main-looper time forward so that the splash's delayed navigation has run before
        // the tests look for the next intent.
        idleFor(700);
        return activity;
    }

    @Test
    public void withoutTokenOpensSignIn() {
        MainActivity activity = launch();
        // Launch creates the VERIFY notification channel and stores an FCM key even when no one is
        // signed in.
        assertNotNull(context().getSystemService(NotificationManager.class).getNotificationChannel("VERIFY"));
        assertNotNull(session().getFcmKey());
        Intent next = nextStarted(activity);
        assertEquals(ActivityDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentSignIn.class.getName(), next.getStringExtra("FRAGMENT_CLASS"));
    }

    @Test
    public void withTokenOpensHomeWithCounts() throws Exception {
        signIn("ann@example.com");
        server.requestVerification("ann@example.com", "site.example", "ONE_TAP");
        MainActivity activity = launch();
        // With a token, the counts come from the server on another thread, so the intent appears
        // only after that answer.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(FragmentHome.class.getName(), next.getStringExtra("FRAGMENT_CLASS"));
        Bundle counts = next.getBundleExtra("EXTRA_BUNDLE");
        // One request was opened for the account, so the total is 1 and its website is the most
        // visited.
        assertEquals(1, counts.getInt("TOTAL_COUNT"));
        assertEquals("site.example", counts.getString("MOST_VISITED"));
    }

    @Test
    public void leavingTheSplashOpensNothingAndRecreationKeepsTheRestoredOne() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle(); // the token arrives and the navigation is scheduled
        Bundle state = new Bundle();
        // The activity saves its state and is destroyed before the 700 ms pass, so the scheduled
        // navigation must not start any activity.
        first.saveInstanceState(state).pause().stop().destroy();
        idleFor(700);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Recreating from the saved state restores the shown fragment, and the activity keeps that
        // instance instead of adding a new one.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create(state);
        Fragment restored = shown(again.get());
        again.start().postCreate(state).resume().visible();
        idle();
        assertSame(restored, shown(again.get()));
    }

    @Test
    public void errorShowsSnackbarWhoseRetryLoadsAgain() throws Exception {
        signIn("ann@example.com");
        MockWebServer web = new MockWebServer();
        // The first counts call fails with a message that the snackbar shows; the second, sent by
        // the retry action, succeeds with a total of 3.
        web.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"message\":\"Down for now\"}"));
        web.enqueue(new MockResponse().setBody("{\"total_count\":3,\"most_visited\":\"a.example\"}"));
        System.setProperty("verify.baseUrl", web.url("/api/").toString());
        MainActivity activity = launch();
        waitFor(() -> "Down for now".equals(snackbar(activity)));

        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(3, nextStarted(activity).getBundleExtra("EXTRA_BUNDLE").getInt("TOTAL_COUNT"));
        web.shutdown();
    }
}
