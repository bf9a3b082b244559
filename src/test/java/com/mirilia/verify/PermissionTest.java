/*
 * Drives the sign-in screen up to its READ_PHONE_STATE request and checks what follows each answer
 * to the system prompt. submitted() fills in and submits the form so the presenter reaches the
 * request. answer() then returns the prompt's result to the activity the way the platform would.
 * The tests cover a grant that leads to home, a denial with and without a rationale due, an
 * interrupted prompt, and results that carry a request code never used. A permanent denial is
 * expected to be stored in the SharedPreferences file named after the package.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.fragments.FragmentHome;
import com.mirilia.verify.view.fragments.FragmentSignIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Job 15: READ_PHONE_STATE asked by SignInPresenter through RuntimePermissionRequester. */
public class PermissionTest extends AppTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Holds one result because each answer covers exactly one requested permission; it is passed
     * straight into the varargs of answer().
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private static ActivityDetails submitted() {
        // A device id is in place before submission, so the flow can get past the permission step
        // to the sign-in itself.
        shadowOf(context().getSystemService(TelephonyManager.class)).setImei("358240051111110");
        ActivityDetails activity = start(ActivityDetails.class, FragmentSignIn.class, new Bundle());
        submit(activity);
        return activity;
    }

    private static void submit(Activity activity) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("secret");
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    /** Answers the system prompt as the platform does: a result to the activity, passed to the fragment. */
    private static void answer(Activity activity, int... results) {
        // The request started the prompt as an activity, so it is taken from the started queue;
        // receiveResult matches the result to that intent's request code.
        Intent prompt = nextStarted(activity);
        // The names and results travel under the platform's own extra keys, so the activity
        // unpacks them into onRequestPermissionsResult and hands that on to the fragment.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The keys checked in this file are permission names and the
        // values are booleans.
        return context().getSharedPreferences(context().getPackageName(), 0);
    }

    @Test
    public void askedThroughFragmentAndGrantSignsIn() throws Exception {
        ActivityDetails activity = submitted();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {PHONE}, request.requestedPermissions);
        // Example: a fragment's code 1 can come back as 0x00010001, and 0x00010001 & 0xffff is 1.
        assertEquals(1, request.requestCode & 0xffff); // low bits: the code; high bits: the fragment

        // Granting in the shadow makes later permission checks succeed; the answer below only
        // delivers the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // Sign-in runs against the server off the main thread, so the test waits for home to start
        // rather than relying on idle().
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FragmentHome.class.getName(), nextStarted(activity).getStringExtra("FRAGMENT_CLASS"));
    }

    @Test
    public void denialIsReportedAndRememberedOnlyWithoutRationale() {
        String required = context().getString(R.string.permission_required_to_proceed);
        // With a rationale due the system prompt is still shown (the presenter skips rationales).
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        ActivityDetails activity = submitted();
        // This denial comes while a rationale is still due, so the message is shown but no flag is
        // written.
        answer(activity, DENIED);
        assertEquals(required, snackbar(activity));
        assertFalse(prefs().contains(PHONE));

        // No rationale after a denial means "don't ask again".
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        // The same activity submits again and is prompted again, because no flag was stored the
        // first time.
        submit(activity);
        answer(activity, DENIED);
        assertEquals(required, snackbar(activity));
        // A denial with no rationale due is stored as true under the permission's name, and no
        // screen is opened.
        assertTrue(prefs().getBoolean(PHONE, false));
        assertNull(nextStarted(activity));
    }

    @Test
    public void interruptedPromptIsACancellationNotAGrant() {
        ActivityDetails activity = submitted();
        // The prompt is drained first so that the later null check sees only what the callback
        // itself starts.
        nextStarted(activity); // the system prompt
        // Offline, so that a sign-in wrongly begun shows its message at once.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Empty name and result arrays are what an interrupted prompt delivers, so neither a
        // message nor a new screen may follow.
        shown(activity).onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(snackbar(activity));
        assertNull(nextStarted(activity));
    }

    @Test
    public void unknownRequestCodeReachesNoCallback() {
        ActivityDetails activity = submitted();
        nextStarted(activity); // the system prompt
        // Code 99 was never requested, so neither a grant nor a denial under it may reach the
        // presenter.
        shown(activity).onRequestPermissionsResult(99, new String[] {PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        shown(activity).onRequestPermissionsResult(99, new String[] {PHONE}, DENIED);
        assertNull(snackbar(activity));
        assertFalse(prefs().contains(PHONE));
        assertNull(nextStarted(activity));
    }
}
