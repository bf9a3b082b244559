/*
 * Checks that the pattern screen compares a drawn pattern with the account's saved one. Setup
 * signs in and saves "0124"; each draw opens a fresh PATTERN request, hands the dots straight to
 * the fragment's onComplete and waits for the activity to finish. The same dots in the same order
 * allow, while the reversed order, a three-dot prefix and null each deny.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;

import com.andrognito.patternlockview.PatternLockView;
import com.google.gson.JsonObject;
import com.mirilia.verify.view.activities.ActivityVerify;
import com.mirilia.verify.view.fragments.FragmentVerifyPattern;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 12: the drawn pattern is checked against the saved one and the outcome sent. */
public class VerifyPatternTest extends AppTest {
    private static final String ANN = "ann@example.com";

    @Before
    public void signInWithPattern() throws Exception {
        signIn(ANN);
        session().setPattern("0124");
    }

    private static List<PatternLockView.Dot> dots(int... cells) {
        List<PatternLockView.Dot> dots = new ArrayList<>();
        for (int cell : cells) {
            // Cells are numbered row by row over the 3x3 grid, so cell 4 is row 1, column 1;
            // written as row * 3 + column per dot, dots(0, 1, 2, 4) gives "0124".
            dots.add(new PatternLockView.Dot(cell / 3, cell % 3));
        }
        return dots;
    }

    /** Draws the pattern on a new pattern request's screen and waits for it to close. */
    private void draw(List<PatternLockView.Dot> pattern) throws Exception {
        ActivityVerify activity = openRequest(ANN, "site.example", "PATTERN");
        ((FragmentVerifyPattern) shown(activity)).onComplete(pattern);
        waitFor(activity::isFinishing);
    }

    @Test
    public void savedPatternAllows() throws Exception {
        draw(dots(0, 1, 2, 4));
        assertEquals(1, serverCounts().get("allowed_count").getAsInt());
    }

    @Test
    public void otherOrNoPatternDenies() throws Exception {
        for (List<PatternLockView.Dot> wrong : Arrays.asList(dots(4, 2, 1, 0), dots(0, 1, 2), null)) {
            draw(wrong);
        }
        JsonObject counts = serverCounts();
        assertEquals(0, counts.get("allowed_count").getAsInt());
        assertEquals(3, counts.get("denied_count").getAsInt());
    }
}
