/*
 * Exercises the sign-in screen against the test server and a MockWebServer. A successful sign-in
 * saves the session and opens home with the account's counts. Field checks stop at the first
 * failing field. Being offline, or using a wrong password, shows a message and opens nothing. The
 * device id is the IMEI, else ANDROID_ID, else the phone is reported not compatible.
 * signInScreen() sets an IMEI on every start, and submit() fills, clicks and idles.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.fragments.FragmentHome;
import com.mirilia.verify.view.fragments.FragmentSignIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 2: sign-in screen and SignInPresenter. */
public class SignInTest extends AppTest {

    private static ActivityDetails signInScreen() {
        // The telephony shadow's IMEI is what gets sent as the device id while READ_PHONE_STATE is
        // held.
        shadowOf(context().getSystemService(TelephonyManager.class)).setImei("358240051111110");
        return start(ActivityDetails.class, FragmentSignIn.class, new Bundle());
    }

    private static void submit(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    private static CharSequence error(Activity activity, int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    private static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void signInSavesSessionAndOpensHomeWithCounts() throws Exception {
        String token = signIn("ann@example.com");
        // The pattern is put on the server by a direct HTTP call with the account's token, so the
        // later sign-in gets "0148" back.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "user/pattern")
                .header("Authorization", token)
                .put(new FormBody.Builder().add("pattern", "0148").build()).build()).execute().close();
        // Premium status plus one verification request give the expected counts: TOTAL_COUNT 1
        // with MOST_VISITED "site.example".
        server.setPremium("ann@example.com", true);
        server.requestVerification("ann@example.com", "site.example", "ONE_TAP");
        // The permission is granted in advance, so no prompt interrupts the flow.
        grantPhoneState();

        ActivityDetails activity = signInScreen();
        submit(activity, "ann@example.com", "secret");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertNull(shadowOf(activity).getLastRequestedPermission()); // already held: no prompt
        Intent next = nextStarted(activity);
        assertEquals(FragmentHome.class.getName(), next.getStringExtra("FRAGMENT_CLASS"));
        Bundle counts = next.getBundleExtra("EXTRA_BUNDLE");
        assertEquals(1, counts.getInt("TOTAL_COUNT"));
        assertEquals("site.example", counts.getString("MOST_VISITED"));
        assertTrue(counts.getBoolean("IS_PREMIUM_USER"));
        assertTrue(session().getAccessToken().length() > 0);
        assertTrue(session().isPremium());
        assertEquals("0148", session().getPattern());
        // The sign-in screen finishes after opening home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checksStopAtFirstFailure() {
        ActivityDetails activity = signInScreen();

        // A blank email fails first, and the password error stays null even though the password is
        // empty too.
        submit(activity, "  ", "");
        assertEquals(context().getString(R.string.please_enter_valid_email), error(activity, R.id.inputLayoutEmail));
        assertNull(error(activity, R.id.inputLayoutPassword));

        // "ann@" has no domain, so it is rejected just as the blank email was.
        submit(activity, "ann@", "");
        assertEquals(context().getString(R.string.please_enter_valid_email), error(activity, R.id.inputLayoutEmail));
        assertNull(error(activity, R.id.inputLayoutPassword));

        // With a valid email the email error is cleared, and a password of only whitespace is
        // rejected.
        submit(activity, "ann@example.com", " ");
        assertNull(error(activity, R.id.inputLayoutEmail));
        assertEquals(context().getString(R.string.please_enter_password), error(activity, R.id.inputLayoutPassword));

        // None of these got as far as the permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void offlineShowsNoInternet() {
        grantPhoneState();
        ActivityDetails activity = signInScreen();
        // The network is dropped after the screen starts, so the offline check comes before any
        // request.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit(activity, "ann@example.com", "secret");
        assertEquals(context().getString(R.string.error_no_internet_connectivity), snackbar(activity));
        assertNull(nextStarted(activity));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        signIn("ann@example.com");
        grantPhoneState();
        ActivityDetails activity = signInScreen();
        submit(activity, "ann@example.com", "wrong");
        waitFor(() -> snackbar(activity) != null);
        assertEquals("Wrong email or password", snackbar(activity));
        // A failed sign-in saves no access token.
        assertNull(session().getAccessToken());
        assertNull(nextStarted(activity));
    }

    @Test
    public void deviceIdIsImeiElseAndroidIdElseNotCompatible() throws Exception {
        try (MockWebServer mock = new MockWebServer()) {
            // Two 400 replies with different messages let each snackbar show which request it
            // answered.
            mock.enqueue(new MockResponse().setResponseCode(400).setBody("{\"code\":400,\"message\":\"first\"}"));
            mock.enqueue(new MockResponse().setResponseCode(400).setBody("{\"code\":400,\"message\":\"second\"}"));
            mock.start();
            System.setProperty("verify.baseUrl", mock.url("/api/").toString());
            grantPhoneState();
            Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
            ActivityDetails activity = signInScreen();

            submit(activity, "ann@example.com", "secret");
            // The device id is sent in the form field "imei"; the IMEI set in signInScreen() comes
            // first.
            assertTrue(mock.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("imei=358240051111110"));
            waitFor(() -> "first".equals(snackbar(activity)));

            // With the IMEI removed, ANDROID_ID is sent in the same field.
            shadowOf(context().getSystemService(TelephonyManager.class)).setImei(null);
            submit(activity, "ann@example.com", "secret");
            assertTrue(mock.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("imei=a1b2c3"));
            waitFor(() -> "second".equals(snackbar(activity)));

            // With neither id available, nothing is sent, so the count stays at the two earlier
            // requests.
            Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, null);
            submit(activity, "ann@example.com", "secret");
            assertEquals(context().getString(R.string.phone_not_compatible), snackbar(activity));
            assertEquals(2, mock.getRequestCount());
        }
    }
}
