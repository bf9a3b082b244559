/*
 * Checks the pattern screen and its presenter. The first entry asks for confirmation. A matching
 * second entry, compared ignoring case, is sent to the server and then saved locally, and the
 * screen returns to settings a second later. A mismatch becomes the new first entry, a null entry
 * resets to a first entry, and a failed send also starts over. Drawings go through onComplete,
 * while raw strings go straight to mPresenter. patternOnServer() reads back what a new sign-in
 * would receive.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView.Dot;
import com.google.gson.JsonObject;
import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.fragments.FragmentSetPattern;
import com.mirilia.verify.view.fragments.FragmentSettings;

import org.junit.Test;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 7: setting the pattern from settings, and CodePresenter's two-entry rule. */
public class SetPatternTest extends AppTest {
    private static final String EMAIL = "ann@example.com";
    private static final String DRAW = "Please draw a pattern";
    private static final String CONFIRM = "Please draw the pattern again to confirm";
    private static final String OOPS = "Oops, something went wrong.";

    /** An L from the top left corner: "0367". */
    private static void drawL(FragmentSetPattern screen) {
        // The dots are given by row and column on a three-by-three grid, with index row*3+column:
        // (0,0)=0, (1,0)=3, (2,0)=6 and (2,1)=7 give "0367".
        screen.onComplete(Arrays.asList(new Dot(0, 0), new Dot(1, 0), new Dot(2, 0), new Dot(2, 1)));
        idle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static FragmentSetPattern screen(Activity activity) {
        return (FragmentSetPattern) shown(activity);
    }

    /** The pattern a new sign-in of the account gets from the server. */
    private String patternOnServer() throws Exception {
        JsonObject body = deviceSignIn(EMAIL);
        // An account with no pattern gets a JSON null, which is returned as null.
        return body.get("pattern").isJsonNull() ? null : body.get("pattern").getAsString();
    }

    @Test
    public void patternDrawnTwiceIsRecordedThenGoesBack() throws Exception {
        signIn(EMAIL);
        Activity activity = start(ActivityDetails.class, FragmentSettings.class, new Bundle());
        activity.findViewById(R.id.cardViewSetPattern).performClick();
        idle();
        FragmentSetPattern screen = screen(activity);
        assertEquals(DRAW, title(activity));

        drawL(screen);
        assertEquals(CONFIRM, title(activity));
        drawL(screen);
        // The local pattern appears only after the server call, so the test waits for it.
        waitFor(() -> "0367".equals(session().getPattern()));
        assertEquals("0367", patternOnServer());
        assertEquals("Pattern recorded", snackbar(activity));

        // Goes back to settings a second later.
        assertTrue(shown(activity) instanceof FragmentSetPattern);
        // Advancing the clock one second runs the delayed return to settings.
        idleFor(1000);
        assertTrue(shown(activity) instanceof FragmentSettings);
    }

    @Test
    public void secondEntryMustRepeatTheFirstIgnoringCase() throws Exception {
        signIn(EMAIL);
        Activity activity = start(ActivityDetails.class, FragmentSetPattern.class, new Bundle());
        FragmentSetPattern screen = screen(activity);

        // The presenter is called directly so that strings which no drawing could produce can be
        // used.
        screen.mPresenter.enterPattern("abc");
        // A mismatch shows an error and becomes the new first entry.
        screen.mPresenter.enterPattern("xyz");
        assertEquals(OOPS, snackbar(activity));
        assertEquals(CONFIRM, title(activity));
        // A null entry drops it: the next entry is a first entry again.
        screen.mPresenter.enterPattern(null);
        assertEquals(DRAW, title(activity));
        screen.mPresenter.enterPattern("xyz");
        assertEquals(CONFIRM, title(activity));
        idle();
        // idle() flushes pending work first. The local pattern stays the empty string, not null,
        // until a confirmation succeeds.
        assertEquals("", session().getPattern());

        // Case is ignored, and the confirming entry is the one saved.
        screen.mPresenter.enterPattern("XYZ");
        // "XYZ" matches "xyz" ignoring case, and it is the confirming entry, as typed, that ends
        // up both locally and on the server.
        waitFor(() -> "XYZ".equals(session().getPattern()));
        assertEquals("XYZ", patternOnServer());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        signIn(EMAIL);
        Activity activity = start(ActivityDetails.class, FragmentSetPattern.class, new Bundle());
        // The network is dropped after the screen starts, so the failure comes at the send step.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        drawL(screen(activity));
        drawL(screen(activity));
        // The screen shows every error as its generic text.
        assertEquals(OOPS, snackbar(activity));
        assertEquals("", session().getPattern());
        // A null from a new sign-in shows the server never received a pattern.
        assertNull(patternOnServer());
    }

    @Test
    public void serverErrorStartsOver() throws Exception {
        MockWebServer mock = new MockWebServer();
        // A single failing reply is queued, so any second request would find nothing waiting.
        mock.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"message\":\"Down\"}"));
        mock.start();
        try {
            System.setProperty("verify.baseUrl", mock.url("/api/").toString());
            Activity activity = start(ActivityDetails.class, FragmentSetPattern.class, new Bundle());
            drawL(screen(activity));
            drawL(screen(activity));
            // The title returning to the first prompt shows the two-entry state was reset after
            // the error.
            waitFor(() -> DRAW.equals(title(activity)));
            assertEquals("/api/user/pattern", mock.takeRequest().getPath());
            assertEquals(OOPS, snackbar(activity));
            assertEquals("", session().getPattern());
            // The same drawing is now a first entry again, not a confirmation.
            drawL(screen(activity));
            assertEquals(CONFIRM, title(activity));
            // Still one request, because the third drawing was taken as a new first entry.
            assertEquals(1, mock.getRequestCount());
        } finally {
            mock.shutdown();
        }
    }
}
