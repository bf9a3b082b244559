/*
 * Drives the setup guide inside ActivityDetails the way a user would. It goes from the sign-in
 * screen's help button into the guide, then through its steps with the next button and a back
 * press, and checks the link in the first step's text. assertStep reads the description and button
 * text after each move. next clicks the button and drains the main looper so the new step is drawn
 * before the following check.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.fragments.FragmentHelpMeSetup;
import com.mirilia.verify.view.fragments.FragmentSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the four-step setup guide opened from sign-in. */
public class HelpMeSetupTest extends AppTest {

    /**
     * Compares against string resources rather than literals, so the checks follow whatever the
     * resources hold for the test's locale.
     */
    private static void assertStep(ActivityDetails activity, int description, int button) {
        assertEquals(context().getString(description),
                ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals(context().getString(button),
                ((TextView) activity.findViewById(R.id.tvNext)).getText().toString());
    }

    private static void next(ActivityDetails activity) {
        activity.findViewById(R.id.tvNext).performClick();
        // Runs the posted work so that the step change has been applied before assertStep reads
        // the views.
        idle();
    }

    @Test
    public void nextAndBackWalkTheStepsAndDoneFinishes() {
        ActivityDetails signIn = start(ActivityDetails.class, FragmentSignIn.class, new Bundle());
        signIn.findViewById(R.id.btnHelpMeSetup).performClick();
        // The help button starts another activity; the recorded intent must name
        // FragmentHelpMeSetup and is then used to build that activity.
        Intent help = nextStarted(signIn);
        assertEquals(FragmentHelpMeSetup.class.getName(), help.getStringExtra("FRAGMENT_CLASS"));
        ActivityDetails activity = Robolectric.buildActivity(ActivityDetails.class, help).setup().get();
        idle();

        assertStep(activity, R.string.step_one_description, R.string.next);
        next(activity);
        assertStep(activity, R.string.step_two_description, R.string.next);
        next(activity);
        assertStep(activity, R.string.step_three_description, R.string.next);
        next(activity);
        assertStep(activity, R.string.you_are_all_set, R.string.done);

        // Back on the last step returns to step three instead of finishing the activity.
        activity.onBackPressed();
        assertStep(activity, R.string.step_three_description, R.string.next);
        assertFalse(activity.isFinishing());

        // From step three the first tap reaches the last step and the second, on the done button,
        // finishes the activity.
        next(activity);
        next(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stepOneLinkOpensBrowserOrSaysNoneFound() {
        ActivityDetails activity = start(ActivityDetails.class, FragmentHelpMeSetup.class, new Bundle());
        TextView description = activity.findViewById(R.id.tvDescription);
        Spanned text = (Spanned) description.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The single link starts where the span-prefix string ends and runs to the end of the
        // text, so everything after that prefix is clickable.
        assertEquals(context().getString(R.string.step_one_description_span).length(), text.getSpanStart(links[0]));
        assertEquals(text.length(), text.getSpanEnd(links[0]));

        links[0].onClick(description);
        Intent browser = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());

        // checkActivities(true) makes starting an activity fail when nothing resolves the intent,
        // so the second tap takes the no-browser branch and shows a snackbar.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        links[0].onClick(description);
        assertEquals(context().getString(R.string.error_no_browser_found), snackbar(activity));
    }
}
