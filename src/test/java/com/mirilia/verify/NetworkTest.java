/*
 * Builds the app's OkHttp client and Retrofit from NetworkModule against a MockWebServer, with the
 * key-value store and the mock-file reader replaced by in-memory maps, and checks three rules.
 * Calls annotated with ErrorMapping are answered from mock files named by key and status instead
 * of going to the network. Failures of Single and Completable calls arrive as RetrofitException,
 * with the error body parsed when it is JSON. The AuthInterceptor adds the stored token and a JSON
 * content type unless a multipart one is already set.
 */
package com.mirilia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mirilia.verify.data.dto.HistoryDto;
import com.mirilia.verify.data.dto.InitAppDto;
import com.mirilia.verify.data.preferences.KeyValueStore;
import com.mirilia.verify.data.preferences.SessionStoreImpl;
import com.mirilia.verify.di.factory.NetworkModule;
import com.mirilia.verify.errors.ErrorMapping;
import com.mirilia.verify.errors.RetrofitException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Job 16 and the network rules under every job: the client and call adapter that NetworkModule
 * joins, MockInterceptor with its ErrorMapping registry, RetrofitException and AuthInterceptor.
 */
public class NetworkTest {
    private final MockWebServer web = new MockWebServer();
    /**
     * Backs the KeyValueStore, so a test signs in by putting KEY_ACCESS_TOKEN here.
     */
    private final Map<String, String> prefs = new HashMap<>();
    /**
     * Maps a mock file name to its contents; an absent name makes the reader throw
     * FileNotFoundException.
     */
    private final Map<String, String> mockFiles = new HashMap<>();
    private Service service;

    /** An ApiService-style interface; only the annotated methods are mocked. */
    interface Service {
        /**
         * With key history and no fallback, the successful answer is read from history_200.json.
         */
        @ErrorMapping(key = "history")
        @GET("history")
        Single<List<HistoryDto>> mockedHistory();

        /**
         * fallbackKey names serverDown on NetworkTest, which returns 500, so the answer comes from
         * initApp_500.json.
         */
        @ErrorMapping(key = "initApp", fallbackKey = "serverDown", fallbackHandler = NetworkTest.class)
        @GET("initApp")
        Single<InitAppDto> mockedFailure();

        /**
         * No logout_200.json exists, so this call completes with an empty answer instead of
         * failing.
         */
        @ErrorMapping(key = "logout")
        @POST("user/logout")
        Completable mockedWithoutFile();

        /**
         * These two carry no ErrorMapping, so they reach the MockWebServer.
         */
        @GET("history")
        Single<List<HistoryDto>> history();

        @POST("user/logout")
        Completable logout();
    }

    /** The fallback handler that ErrorMapping names: picks the mocked status for a request. */
    public static int serverDown(Request request) {
        // Ignores the request and always picks 500.
        return 500;
    }

    @Before
    public void setUp() throws Exception {
        web.start();
        NetworkModule module = new NetworkModule();
        OkHttpClient client = module.provideOkHttpClient(module.provideLoggingInterceptor(),
                module.provideAuthInterceptor(new SessionStoreImpl(new Gson(), store())),
                module.provideMockInterceptor(name -> {
                    // Throwing FileNotFoundException for an unknown name is how a missing mock
                    // file shows up, which the logout case relies on.
                    if (!mockFiles.containsKey(name)) throw new FileNotFoundException(name);
                    return new ByteArrayInputStream(mockFiles.get(name).getBytes(StandardCharsets.UTF_8));
                }));
        // Set after the client is built and before provideRetrofit, so Retrofit's base URL points
        // at the mock server.
        System.setProperty("verify.baseUrl", web.url("/api/").toString());
        service = module.provideRetrofit(client, module.provideGsonConverterFactory(module.provideGson()),
                module.provideCallAdapterFactory()).create(Service.class);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("verify.baseUrl");
        web.shutdown();
    }

    @Test
    public void errorMappingCallsAreAnsweredFromTheirMockFileOthersReachTheServer() {
        mockFiles.put("history_200.json", "[{\"id\":7,\"website\":\"mock.example\"}]");
        mockFiles.put("initApp_500.json", "{\"code\":500,\"message\":\"mocked outage\"}");
        web.enqueue(new MockResponse().setBody("[{\"id\":8,\"website\":\"real.example\"}]"));

        assertEquals("mock.example", service.mockedHistory().blockingGet().get(0).getWebsite());
        RetrofitException failure = error(service.mockedFailure());
        assertEquals(500, failure.getServerException().getCode());
        assertEquals("mocked outage", failure.getServerException().getMessage());
        assertNull(service.mockedWithoutFile().blockingGet()); // no logout_200.json: an empty answer
        // None of the three annotated calls reached the server.
        assertEquals(0, web.getRequestCount());

        assertEquals("real.example", service.history().blockingGet().get(0).getWebsite());
        assertEquals(1, web.getRequestCount());
    }

    @Test
    public void singleAndCompletableErrorsBecomeRetrofitExceptionsThatReadTheBody() throws Exception {
        web.enqueue(new MockResponse().setResponseCode(402).setBody("{\"code\":402,\"message\":\"pay\"}"));
        // Queued in order: a 402 with a JSON body, a 500 with a body that is not JSON, and a 503
        // with no body; each call below takes the next one.
        web.enqueue(new MockResponse().setResponseCode(500).setBody("not json"));
        web.enqueue(new MockResponse().setResponseCode(503));

        RetrofitException http = error(service.history());
        assertEquals(RetrofitException.Kind.HTTP, http.getKind());
        assertEquals(402, http.getServerException().getCode());
        assertEquals("pay", http.getServerException().getErrorMessage());
        assertTrue(http.getUrl().endsWith("/api/history"));

        // toSingleDefault turns the Completable into a Single, so error can read its failure the
        // same way.
        RetrofitException unreadable = error(service.logout().toSingleDefault(true));
        assertEquals(RetrofitException.Kind.HTTP, unreadable.getKind());
        assertEquals("not json", unreadable.getErrorBodyString());
        // A body that is not JSON leaves the server exception null but keeps the raw body string.
        assertNull(unreadable.getServerException());
        assertNull(error(service.history()).getServerException());

        // With the server shut down the connection itself fails, which gives the NETWORK kind
        // instead of HTTP.
        web.shutdown();
        assertEquals(RetrofitException.Kind.NETWORK, error(service.history()).getKind());
    }

    @Test
    public void authInterceptorSendsTheStoredTokenAsItIsAndKeepsMultipartTypes() throws Exception {
        Request plain = new Request.Builder().url(web.url("/api/initApp")).build();
        // With no token stored, the Authorization header is left off entirely.
        assertNull(sent(plain).header("Authorization"));

        prefs.put("KEY_ACCESS_TOKEN", "t0k3n");
        Request sent = sent(plain);
        assertEquals("t0k3n", sent.header("Authorization"));
        // A request without a body still gets a JSON Content-Type header.
        assertEquals("application/json", sent.header("Content-Type"));

        Request multipart = new Request.Builder().url(web.url("/api/upload"))
                .header("Content-Type", "multipart/form-data; boundary=b")
                .post(RequestBody.create(MediaType.parse("text/plain"), "x")).build();
        // A multipart Content-Type set by the caller is kept, boundary included.
        assertEquals("multipart/form-data; boundary=b", sent(multipart).header("Content-Type"));
    }

    /** The request as the AuthInterceptor hands it on. */
    private Request sent(Request request) throws Exception {
        // The second interceptor records what the AuthInterceptor handed on and answers 200
        // itself, so nothing goes over the network; the one-slot array lets the lambda store the
        // request.
        Request[] seen = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkModule().provideAuthInterceptor(new SessionStoreImpl(new Gson(), store())))
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                }).build();
        client.newCall(request).execute().close();
        return seen[0];
    }

    private static RetrofitException error(Single<?> single) {
        // ignoreElement drops the value, so blockingGet returns the error, or null on success,
        // instead of throwing; a failure of any other exception type makes the cast throw.
        return (RetrofitException) single.ignoreElement().blockingGet();
    }

    /**
     * Only strings are kept: boolean writes are dropped and reads always return the default, and
     * clear empties the shared prefs map.
     */
    private KeyValueStore store() {
        return new KeyValueStore() {
            public void putBoolean(String key, boolean value) { }
            public void putString(String key, String value) { prefs.put(key, value); }
            public String getString(String key, String d) { return prefs.getOrDefault(key, d); }
            public boolean getBoolean(String key, boolean d) { return d; }
            public void clear() { prefs.clear(); }
        };
    }
}
