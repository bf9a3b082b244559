/*
 * Drives the fingerprint verification screen through Robolectric's fingerprint shadow. Setup gives
 * the shadow sensor hardware and one enrolled fingerprint, signs in and opens a FINGERPRINT
 * request, which must show FragmentVerifyFingerPrint. One test reports a match and expects the
 * success icon, the activity finishing and one allowed request on the server. The other reports
 * two failures, each showing the error icon and a retry snackbar, then a third, after which the
 * activity finishes and the server counts one denial and no allows.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.mirilia.verify.view.activities.ActivityVerify;
import com.mirilia.verify.view.fragments.FragmentVerifyFingerPrint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Job 13: the fingerprint screen allows on success and denies on the third failure. */
public class VerifyFingerprintTest extends AppTest {
    private static final String ANN = "ann@example.com";
    private ShadowFingerprintManager sensor;
    private ActivityVerify activity;

    @Before
    public void openFingerprintRequest() throws Exception {
        sensor = Shadow.extract(context().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        signIn(ANN);
        activity = openRequest(ANN, "site.example", "FINGERPRINT");
        assertTrue(shown(activity) instanceof FragmentVerifyFingerPrint);
    }

    /**
     * Reads which drawable resource the fingerprint icon was last created from, via Robolectric's
     * drawable shadow; this is how the tests tell the success and error states apart.
     */
    private int icon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.ivFingerprint)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void successAllows() throws Exception {
        sensor.authenticationSucceeds(); // throws unless onResume started authentication
        assertEquals(R.drawable.ic_fingerprint_success, icon());
        waitFor(activity::isFinishing);
        assertEquals(1, serverCounts().get("allowed_count").getAsInt());
    }

    @Test
    public void thirdFailureDenies() throws Exception {
        for (int attempt = 1; attempt <= 2; attempt++) {
            sensor.authenticationFails();
            assertEquals(R.drawable.ic_fingerprint_error, icon());
            assertEquals("Invalid, please try again.", snackbar(activity));
            idleFor(5_000); // the snackbar goes and the sensor listens again
        }
        // After two failures the request must still be open, so the deny is shown to come only
        // from the third.
        assertFalse(activity.isFinishing());
        sensor.authenticationFails();
        waitFor(activity::isFinishing);
        JsonObject counts = serverCounts();
        assertEquals(0, counts.get("allowed_count").getAsInt());
        assertEquals(1, counts.get("denied_count").getAsInt());
    }
}
