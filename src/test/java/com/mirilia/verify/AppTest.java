package com.mirilia.verify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirilia.verify.data.preferences.SessionStore;
import com.mirilia.verify.di.factory.PreferencesModule;
import com.mirilia.verify.fcm.FcmMessageListener;
import com.mirilia.verify.stubs.VerifyServer;
import com.mirilia.verify.view.activities.ActivityVerify;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Test helper: each test gets the app as the manifest starts it, pointed at a fresh Verify server
 * stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected VerifyServer server;

    @Before
    public void startServer() throws Exception {
        // Each test builds a new AppComponentImpl, whose EventBusModule installs the default bus.
        Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
        server = new VerifyServer().start();
        System.setProperty("verify.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("verify.baseUrl");
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SessionStore session() {
        PreferencesModule module = new PreferencesModule();
        return module.providePreferenceManager(new Gson(), module.providePreferences(context()));
    }

    /** Signs in on the server over HTTP as a device would; returns the server's answer. */
    protected JsonObject deviceSignIn(String email) throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + "user/device")
                .put(new FormBody.Builder().add("email", email).add("password", "secret")
                        .add("imei", "1").add("device_model", "Pixel").add("fcm_token", "f").build())
                .build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Signs in as a device would and stores the token, as SignInPresenter does. */
    protected String signIn(String email) throws Exception {
        String token = deviceSignIn(email).get("token").getAsString();
        session().setAccessToken(token);
        return token;
    }

    /**
     * Opens a request on the server and hands its push message to the FCM service, as the push
     * server would; returns the activity intent the app started from the application, or null.
     */
    protected Intent push(String email, String website, String authorizationType) {
        String message = server.requestVerification(email, website, authorizationType);
        String data = JsonParser.parseString(message).getAsJsonObject().get("data").getAsString();
        Robolectric.buildService(FcmMessageListener.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("data", data)));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Pushes a new request and opens the ActivityVerify screen the app asked for. */
    protected ActivityVerify openRequest(String email, String website, String authorizationType) {
        ActivityVerify activity = Robolectric.buildActivity(ActivityVerify.class,
                push(email, website, authorizationType)).setup().get();
        idle();
        return activity;
    }

    /** The server's counts for the signed-in account (GET initApp with the stored token). */
    protected JsonObject serverCounts() throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + "initApp")
                .header("Authorization", session().getAccessToken()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (answers come back from an IO thread). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    /** Starts the activity with FRAGMENT_CLASS and EXTRA_BUNDLE, as the app's own intents do. */
    protected static <T extends Activity> T start(Class<T> activity, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(context(), activity)
                .putExtra("FRAGMENT_CLASS", fragment.getName())
                .putExtra("EXTRA_BUNDLE", args);
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    protected static Fragment shown(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    /** The text of the snackbar on screen, or null. */
    protected static String snackbar(Activity activity) {
        idle();
        View text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
