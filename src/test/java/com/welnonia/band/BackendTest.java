package com.welnonia.band;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import bandserver.BandServer;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.welnonia.band.activity.LoginActivity;
import com.welnonia.band.network.PreferenceManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test against a fresh backend stand-in, with helpers to wait for the app's network
 * answers and to set up a logged-in user on the stand-in's own records.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BandServer server;
    protected String token = "";
    private Picasso picasso;

    @Before
    public void startServer() throws IOException {
        server = BandServer.start(0);
        System.setProperty("band.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds: answers come on worker threads and post to it. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends one call straight to the stand-in, as the logged-in user once logIn has run. */
    protected JsonObject call(String method, String path, String json) throws IOException {
        Request request = new Request.Builder().url(server.url() + path)
                .header("Authorization", "bearer " + token)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json))
                .build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Registers a user with every field the sign-up form fills. */
    protected void register(String email, String loginId, String phone, String password) throws IOException {
        call("POST", "userRegistration", "{\"full_name\":\"Asha Rao\",\"login_id\":\"" + loginId
                + "\",\"email\":\"" + email + "\",\"gender\":\"male\",\"role\":\"researcher\",\"password\":\""
                + password + "\",\"phone\":\"" + phone + "\",\"alternate_number\":\"\",\"house_number\":\"12\","
                + "\"street\":\"Lake Road\",\"city\":\"Pune\",\"pincode\":\"411001\",\"pic\":[]}");
    }

    /** Registers ringer@example.org and stores its login as LoginActivity does. */
    protected void logIn() throws IOException {
        register("ringer@example.org", "ringer", "9876543210", "secret12");
        JsonObject data = call("POST", "user/login",
                "{\"appUserName\":\"ringer\",\"appPassword\":\"secret12\"}").getAsJsonObject("data");
        token = data.get("token").getAsString();
        PreferenceManager.storeValue(RuntimeEnvironment.getApplication(), "KEY_EMAIL", data.get("email").getAsString());
        PreferenceManager.storeValue(RuntimeEnvironment.getApplication(), "KEY_TOKEN", token);
        PreferenceManager.storeValue(RuntimeEnvironment.getApplication(), "PASSWORD", "secret12");
        PreferenceManager.storeValue(RuntimeEnvironment.getApplication(), "is_login", true);
        PreferenceManager.storeValue(RuntimeEnvironment.getApplication(), "login_response_json_string", "{\"data\":" + data + "}");
    }

    /** Types the login id and password into LoginActivity, taps Login and waits for the answer. */
    protected LoginActivity logInOnScreen(String loginId, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_id_edittext)).setText(loginId);
        ((EditText) activity.findViewById(R.id.password_edittext)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        await(() -> activity.findViewById(R.id.login_progress).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * FileProvider keeps the roots of the first files folder it saw, and each test has its own: the
     * image picker then fails in later tests of the JVM unless they are forgotten around each test.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The app loads images from its built-in hosts: every test gets a Picasso whose downloads fail
     * at once, so nothing leaves 127.0.0.1 and image views keep their placeholders.
     */
    @Before
    public void keepImagesLocal() {
        loadImagesWith(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                throw new IOException("No image host here: " + uri);
            }

            @Override
            public void shutdown() {
            }
        });
    }

    /** From now on the app's images come from downloader, through a Picasso shut down with the test. */
    protected void loadImagesWith(Downloader downloader) {
        if (picasso != null) {
            stopImages();
        }
        picasso = new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(downloader).build();
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", picasso);
    }

    /**
     * ButterKnife's bound clicks stay off until a runnable they post runs; a click that ends a
     * test leaves them off for the next test, whose looper drops that runnable.
     */
    @Before
    public void enableBoundClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopImages() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        picasso.shutdown();
    }

    /**
     * Saves a bird as the registration wizard sends it, with the name list's and state list's
     * first House Sparrow and Maharashtra ids, observed 5 March 2024 in village, district Pune, with
     * the given tagInfo objects (JSON text); returns its uid.
     */
    protected String saveBird(String name, String village, String... tags) throws IOException {
        return call("POST", "saveBird", "{\"birdInfo\":{\"birdNameId\":\"bird-001\",\"birdName\":\"" + name
                + "\",\"sntfcName\":\"Passer domesticus\",\"family\":\"Passeridae\","
                + "\"dateObserverd\":\"2024-03-05T12:00:00\",\"location\":{\"points\":[{\"lat\":18.52,\"lng\":73.85}]},"
                + "\"locationAddress\":\"Lake Road, Pune\",\"village\":\"" + village + "\",\"district\":\"Pune\","
                + "\"state\":\"Maharashtra\",\"stateUid\":\"state-05\",\"landmark\":\"\",\"birdStatus\":\"Alive\","
                + "\"attachments\":[]},\"tagInfo\":[" + String.join(",", tags) + "]}").getAsJsonObject("data").get("uid").getAsString();
    }
}
