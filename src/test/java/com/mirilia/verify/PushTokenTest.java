/*
 * Hands new push tokens to FcmMessageListener and checks the stored key and whether a request
 * reaches the MockWebServer. The rule starts and shuts down a fresh server for each test. The
 * base-url property points the app's API calls at that server.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mirilia.verify.fcm.FcmMessageListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Job 9: a new push token is stored and, when signed in, sent to the server. */
public class PushTokenTest extends AppTest {

    @Rule
    public final MockWebServer api = new MockWebServer();

    @Before
    public void pointAtMock() {
        System.setProperty("verify.baseUrl", api.url("/api/").toString());
        // One reply is queued; the second test expects no request at all, so it stays unused
        // there.
        api.enqueue(new MockResponse().setBody("{}"));
    }

    private static FcmMessageListener service() {
        return Robolectric.buildService(FcmMessageListener.class).create().get();
    }

    @Test
    public void signedInTokenIsStoredAndSent() throws Exception {
        session().setAccessToken("t1");
        service().onNewToken("push-1");
        assertEquals("push-1", session().getFcmKey());
        // Sending is asynchronous, so takeRequest waits up to five seconds and would return null
        // if nothing came.
        RecordedRequest request = api.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/user/update-fcm", request.getPath());
        assertEquals("t1", request.getHeader("Authorization"));
        // The body is form-encoded, and the Authorization header holds the bare token with no
        // scheme before it.
        assertEquals("fcmToken=push-1", request.getBody().readUtf8());
    }

    @Test
    public void signedOutOrBlankTokenIsNotSent() throws Exception {
        // With no access token, the key is stored but not sent.
        service().onNewToken("push-1");
        assertEquals("push-1", session().getFcmKey());

        session().setAccessToken("t1");
        // A blank and a null token are both rejected before storage, so "push-1" stays even though
        // the user is now signed in.
        service().onNewToken(" ");
        service().onNewToken(null);
        assertEquals("push-1", session().getFcmKey());
        // A null after 500 ms shows that neither call sent anything.
        assertNull(api.takeRequest(500, TimeUnit.MILLISECONDS));
    }
}
