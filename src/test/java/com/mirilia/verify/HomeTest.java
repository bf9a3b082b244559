/*
 * Opens home directly in ActivityDetails with fixed counts in its arguments. It checks what
 * premium and non-premium accounts see, and where the settings and history rows lead. home builds
 * the argument bundle that the splash and sign-in would otherwise pass. The last test shows that
 * the History row follows the premium flag stored in the session, not the one in those arguments.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.fragments.FragmentHistory;
import com.mirilia.verify.view.fragments.FragmentHome;
import com.mirilia.verify.view.fragments.FragmentSettings;

import org.junit.Test;

/** Job 4: home with the counts the splash/sign-in hand over, and its settings and history rows. */
public class HomeTest extends AppTest {

    private static Activity home(boolean premium) {
        Bundle args = new Bundle();
        args.putInt("ALLOWED_COUNT", 3);
        args.putInt("DENIED_COUNT", 2);
        // The total is 6 while allowed plus denied is 5, so the shown total must come from
        // TOTAL_COUNT and not from a sum.
        args.putInt("TOTAL_COUNT", 6);
        args.putString("MOST_VISITED", "site.example");
        args.putBoolean("IS_PREMIUM_USER", premium);
        return start(ActivityDetails.class, FragmentHome.class, args);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void premiumSeesCountsAndMostVisited() {
        Activity activity = home(true);
        assertEquals("Allowed: 3", text(activity, R.id.tvAllowed));
        assertEquals("Denied: 2", text(activity, R.id.tvDenied));
        assertEquals("Total: 6", text(activity, R.id.tvTotal));
        assertEquals("Most visited", text(activity, R.id.tvMostVisitedLabel));
        assertEquals("site.example", text(activity, R.id.tvMostVisited));
        // A premium account gets no image in the blurred overlay.
        assertNull(((ImageView) activity.findViewById(R.id.ivBlurred)).getDrawable());
    }

    @Test
    public void othersGetBlurredStatistics() {
        Activity activity = home(false);
        assertEquals("Total: 6", text(activity, R.id.tvTotal));
        // Without premium the total still shows, but the most-visited label and value are emptied.
        assertEquals("", text(activity, R.id.tvMostVisitedLabel));
        assertEquals("", text(activity, R.id.tvMostVisited));
        ImageView blurred = activity.findViewById(R.id.ivBlurred);
        assertNotNull(blurred.getDrawable());
        // The overlay must cover the statistics panel, so its height has to equal the panel's
        // laid-out height, which must be above zero.
        int panel = activity.findViewById(R.id.rl_statistics).getHeight();
        assertTrue(panel > 0);
        assertEquals(panel, blurred.getLayoutParams().height);
    }

    @Test
    public void settingsRowOpensSettings() {
        Activity activity = home(true);
        activity.findViewById(R.id.ll_settings).performClick();
        idle();
        assertTrue(shown(activity) instanceof FragmentSettings);
    }

    @Test
    public void historyFollowsStoredPremiumNotTheArgument() throws Exception {
        signIn("ann@example.com");
        // Premium in the arguments but not in the session: asked to upgrade, home stays.
        Activity activity = home(true);
        activity.findViewById(R.id.ll_history).performClick();
        // snackbar drains the looper first, so the click's result is on screen before its text is
        // read.
        assertEquals("Please upgrade to premium to use this feature.", snackbar(activity));
        assertTrue(shown(activity) instanceof FragmentHome);

        // With premium set on both the server and the session, and false now in the arguments, the
        // History row opens history.
        server.setPremium("ann@example.com", true);
        session().setPremium(true);
        activity = home(false);
        activity.findViewById(R.id.ll_history).performClick();
        idle();
        assertTrue(shown(activity) instanceof FragmentHistory);
    }
}
