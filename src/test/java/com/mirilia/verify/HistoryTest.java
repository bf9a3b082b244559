/*
 * Checks the history screen end to end. It covers a premium account's decided requests listed
 * newest first, a server that refuses a non-premium account sending the user back home with a
 * toast, and other failures shown as a tap-to-retry row. It also tests
 * HistoryAdapter.removeItemById on its own. decide creates and answers requests directly on the
 * server over HTTP, openHistory reaches the list from home as a user would, and retryRow and text
 * read rows from the RecyclerView. The retry test points the app at a MockWebServer by overriding
 * the base URL property that AppTest set.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirilia.verify.view.activities.ActivityDetails;
import com.mirilia.verify.view.adapters.HistoryAdapter;
import com.mirilia.verify.view.adapters.ItemListAdapter;
import com.mirilia.verify.view.fragments.FragmentHistory;
import com.mirilia.verify.view.fragments.FragmentHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Job 8: history opened from home, its error rows, ListPresenter's error branches and the adapter. */
public class HistoryTest extends AppTest {
    private static final String EMAIL = "ann@example.com";
    /**
     * The generic text expected when a failure carries no usable server message.
     */
    private static final String OOPS = "Oops, something went wrong.";

    /** Home as sign-in opens it for a premium account, then the History row. */
    private static Activity openHistory() {
        // The History row follows the premium flag stored in the session, so it is set there as
        // well as in the arguments.
        session().setPremium(true);
        Bundle args = new Bundle();
        args.putBoolean("IS_PREMIUM_USER", true);
        Activity activity = start(ActivityDetails.class, FragmentHome.class, args);
        activity.findViewById(R.id.ll_history).performClick();
        idle();
        return activity;
    }

    /** Answers a pending request as the phone does: POST verify with the device's token. */
    private void decide(String token, String push, boolean allow) throws Exception {
        Gson gson = new Gson();
        // The push message holds a JSON string under data, and the request id sits inside that
        // inner object, so the message is parsed twice.
        String data = gson.fromJson(push, JsonObject.class).get("data").getAsString();
        String id = gson.fromJson(data, JsonObject.class).get("id").getAsString();
        Request request = new Request.Builder().url(server.baseUrl() + "verify").header("Authorization", token)
                .post(new FormBody.Builder().add("request_id", id).add("verified", String.valueOf(allow)).build())
                .build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Anything but 200 means the decision was not recorded, and the history checks below
            // would then fail for the wrong reason.
            assertEquals(200, response.code());
        }
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the tap-to-retry row once it is the only row, or null. */
    private static String retryRow(Activity activity) {
        RecyclerView list = list(activity);
        // Requiring exactly one adapter item and one laid-out child means the list holds nothing
        // but that row and has drawn it; otherwise null is returned and waitFor keeps looping.
        if (list.getAdapter().getItemCount() != 1 || list.getChildCount() != 1) {
            return null;
        }
        // A single row without tvTitle is not the retry row, so null is returned.
        View title = list.getChildAt(0).findViewById(R.id.tvTitle);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    @Test
    public void premiumSeesDecidedRequestsNewestFirst() throws Exception {
        String token = signIn(EMAIL);
        server.setPremium(EMAIL, true);
        // Two requests are decided and one is left pending, so only the decided two should be
        // listed, with the later one, shop.example, first.
        decide(token, server.requestVerification(EMAIL, "bank.example", "ONE_TAP"), true);
        decide(token, server.requestVerification(EMAIL, "shop.example", "PATTERN"), false);
        server.requestVerification(EMAIL, "pending.example", "ONE_TAP");

        Activity activity = openHistory();
        assertTrue(shown(activity) instanceof FragmentHistory);
        RecyclerView list = list(activity);
        // The list loads from an IO thread, so the test waits until both rows are laid out.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        View denied = list.getChildAt(0);
        assertTrue(text(denied, R.id.tvDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("shop.example", text(denied, R.id.tvWebsite));
        assertEquals("No", text(denied, R.id.tvAuthorized));
        // A denied request names no device, so both the device text and its label are hidden.
        assertEquals(View.GONE, denied.findViewById(R.id.tvAuthorizedBy).getVisibility());
        assertEquals(View.GONE, denied.findViewById(R.id.tvAuthorizedByLabel).getVisibility());

        View allowed = list.getChildAt(1);
        assertEquals("bank.example", text(allowed, R.id.tvWebsite));
        assertEquals("Yes", text(allowed, R.id.tvAuthorized));
        assertEquals("Pixel", text(allowed, R.id.tvAuthorizedBy));
        assertEquals(View.VISIBLE, allowed.findViewById(R.id.tvAuthorizedBy).getVisibility());
        assertEquals(View.VISIBLE, allowed.findViewById(R.id.tvAuthorizedByLabel).getVisibility());
    }

    @Test
    public void notPremiumOnServerIsAskedToUpgradeAndGoesBack() throws Exception {
        signIn(EMAIL);
        Activity activity = openHistory();
        // The server rejects the history call for an account it does not see as premium, even
        // though the session says premium, and the screen returns to home.
        waitFor(() -> shown(activity) instanceof FragmentHome);
        assertEquals("Please upgrade to premium to use this feature.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherErrorsGiveARetryRowThatReloads() throws Exception {
        MockWebServer mock = new MockWebServer();
        // 402 asks for payment only when the body has a message.
        mock.enqueue(new MockResponse().setResponseCode(402).setBody("{\"code\":402}"));
        mock.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"message\":\"Server down\"}"));
        mock.enqueue(new MockResponse().setResponseCode(500));
        // The queued answers are used in order: a 402 without a message gives the generic text, a
        // 500 with a message shows that message, a 500 with no body gives the generic text again,
        // and the fourth call succeeds with one entry.
        mock.enqueue(new MockResponse().setBody("[{\"id\":9,\"datetime\":\"2024-05-06 07:08\","
                + "\"website\":\"site.example\",\"is_authorized\":true,\"authorized_by\":\"Pixel\"}]"));
        mock.start();
        try {
            // Set before the activity starts, so its calls go to the mock server; AppTest clears
            // the property after the test.
            System.setProperty("verify.baseUrl", mock.url("/api/").toString());
            Activity activity = start(ActivityDetails.class, FragmentHistory.class, new Bundle());
            // Each pass waits for the expected retry text and then taps the row. The first load
            // plus three taps make the four requests counted below.
            for (String expected : new String[] {OOPS, "Server down", OOPS}) {
                waitFor(() -> expected.equals(retryRow(activity)));
                // Tapping the row loads again.
                list(activity).getChildAt(0).performClick();
            }
            // Success replaces the retry row with one history row, which is recognised by having a
            // tvWebsite view.
            waitFor(() -> list(activity).getChildCount() == 1 && retryRow(activity) == null
                    && list(activity).getChildAt(0).findViewById(R.id.tvWebsite) != null);
            assertEquals("site.example", text(list(activity).getChildAt(0), R.id.tvWebsite));
            // These failures keep the user on history, unlike the not-premium case, which goes
            // back home.
            assertTrue(shown(activity) instanceof FragmentHistory);
            assertEquals(4, mock.getRequestCount());
        } finally {
            mock.shutdown();
        }
    }

    @Test
    public void removeItemByIdRemovesOnlyTheFirstMatch() {
        HistoryAdapter adapter = new HistoryAdapter();
        // An empty adapter has nothing to remove and returns false.
        assertFalse(adapter.removeItemById(5));
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        // The rows are loading at 0, history id 5 at 1, retry at 2 and a second id 5 at 3.
        adapter.addItem(new ItemListAdapter.LoadingItem());
        adapter.addItem(new HistoryAdapter.HistoryItem(5, null));
        adapter.addItem(new ItemListAdapter.TapRetryItem("retry"));
        adapter.addItem(new HistoryAdapter.HistoryItem(5, null));

        assertTrue(adapter.removeItemById(5));
        // Only position 1 is removed and announced; the later id 5 moves up to position 2 and
        // stays.
        assertEquals(List.of(1), removed);
        assertEquals(3, adapter.getItemCount());
        assertEquals(HistoryAdapter.HistoryItem.VIEW_TYPE, adapter.getItemViewType(2));

        // An id with no match leaves the list unchanged and returns false.
        assertFalse(adapter.removeItemById(7));
        assertEquals(3, adapter.getItemCount());
    }
}
