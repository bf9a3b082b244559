/*
 * A test that prints screens instead of asserting. It starts MainActivity, prints its visible
 * text, lets the splash delay pass, then builds and prints the activity the splash started. print
 * walks the window's view tree through collect and prefixes the joined texts with the shown
 * fragment's class name.
 */
package com.mirilia.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirilia.verify.view.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): the Verify server stand-in on this machine, then the app as the
 * manifest starts it (App, then MainActivity), printing each screen it reaches. Run only on demand.
 */
public class Launcher extends AppTest {

    @Test
    public void start() {
        System.out.println("Verify server stand-in at " + server.baseUrl());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        print(activity);
        idleFor(700);
        Intent next = nextStarted(activity);
        // The intent's component names the next activity class; activityOf loads that class by
        // name so it can be built with the same intent.
        print(Robolectric.buildActivity(activityOf(next), next).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + shown(activity).getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped whole, since a parent that is not visible hides its children
        // too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view falls back to its hint, so empty input fields still show what
            // they ask for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) texts.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
