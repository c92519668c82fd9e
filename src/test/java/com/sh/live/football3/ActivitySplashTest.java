/*
 * Starts ActivitySplash through Launch against a MockWebServer playing the admin panel, then
 * checks what the splash leaves behind: the ConstantMy and Config statics, saved preferences, the
 * visible views and the Intent it starts. Before each test the main URL is pointed at the fresh
 * server under /sh. Each test then either queues one answer per request or installs a dispatcher
 * that answers by path. Statics persist from test to test, so each assertion checks values that
 * the current launch has just set.
 */
package com.sh.live.football3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

// The splash's work, through ActivitySplash, against MockWebServer as the admin panel.
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {
    /**
     * As a rule, the server starts before each test and shuts down after, so each test has its own
     * port and queue.
     */
    @Rule
    public MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtServer() {
        // The /sh path checks that the base path reaches request paths; the dispatcher serves
        // settings only at /sh/api/settings.json.
        Config.ADMIN_PANEL_URL_MAIN = server.url("/sh").toString();
    }

    // The stand-in's settings, with the given ads network (null for none) and intro URL.
    private MockResponse settings(String network, String intro) throws Exception {
        // The path is relative, so the tests must run from the project root.
        String json = new String(Files.readAllBytes(Paths.get("stubs/admin-panel/api/settings.json")), "UTF-8");
        // Every quoted admob becomes the given network, or a bare JSON null when network is null.
        // The intro URL becomes the given one, so "" gives an empty intro.
        return new MockResponse().setBody(json.replace("\"admob\"", network == null ? "null" : "\"" + network + "\"")
                .replace("http://localhost:8080/intro.png", intro));
    }

    // Serves the settings and the stand-in's intro image, as the admin panel does.
    private void serveAdminPanel(String network) {
        // enqueue gives one answer per request, but a dispatcher answers every request, as the
        // intro image load needs on top of the settings call.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // The intro is served at the root, outside /sh, to match the
                    // server.url("/intro.png") put into the settings.
                    if (request.getPath().equals("/intro.png")) {
                        byte[] png = Files.readAllBytes(Paths.get("stubs/admin-panel/intro.png"));
                        return new MockResponse().setBody(new Buffer().write(png));
                    }
                    return request.getPath().equals("/sh/api/settings.json")
                            ? settings(network, server.url("/intro.png").toString()) : new MockResponse().setResponseCode(404);
                } catch (Exception e) {
                    // Reading the files throws a checked IOException, which dispatch cannot pass
                    // on.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * getNextStartedActivity also removes the Intent from Robolectric's queue, so call this once
     * per launch.
     */
    private Intent mainActivityOpened(ActivitySplash splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("MainActivity opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void settingsFillConstantMyAndSaveTheIntro() throws Exception {
        serveAdminPanel("admob");
        Launch.start();
        assertEquals("admob", ConstantMy.adsNetwork);
        assertEquals("ca-app-pub-0000000000000000~3333333333", ConstantMy.admob_app_id);
        assertEquals("000000000000000_111111111111111", ConstantMy.fanInterstital);
        assertEquals("00000000-0000-0000-0000-000000000000", ConstantMy.appNext);
        assertEquals("football", ConstantMy.appType);
        SharedPreferences prefs = context.getSharedPreferences("app_open", Context.MODE_PRIVATE);
        // The saved intro is the URL from the settings, which here is the server's own image.
        assertEquals(server.url("/intro.png").toString(), prefs.getString("intro", null));
    }

    @Test
    public void emptyIntroClearsTheSavedOne() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("app_open", Context.MODE_PRIVATE);
        // commit writes at once, so the old value is in place before the splash starts.
        prefs.edit().putString("intro", "http://localhost:1/old.png").commit();
        server.enqueue(settings("admob", ""));
        mainActivityOpened(Launch.start());
        // An empty intro replaces the saved one rather than leaving it.
        assertEquals("", prefs.getString("intro", null));
    }

    @Test
    public void unusableAnswersFailOverToBothMirrorsThenShowTheFailedView() throws Exception {
        // A not-found answer, a server error and a body that is not JSON all count as a failed
        // answer.
        MockResponse[] answers = {
                new MockResponse().setResponseCode(404),
                new MockResponse().setStatus("HTTP/1.1 503 Not Available"),
                new MockResponse().setBody("<html>maintenance</html>"),
        };
        for (MockResponse answer : answers) {
            // Only the main URL's request gets this answer; the mirrors are other hosts, so they
            // fail as well.
            server.enqueue(answer);
            ActivitySplash splash = Launch.start();
            // After both mirrors fail, ADMIN_PANEL_URL is left on the last one tried.
            assertEquals("https://mirror-two.example/sh", Config.ADMIN_PANEL_URL);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.lyt_failed_home).getVisibility());
            assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
            TextView message = splash.findViewById(R.id.failed_message);
            assertEquals(splash.getString(R.string.failed_text), message.getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void offlineShowsNoInternetAndRetryLoadsFromTheMainUrl() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Drops the connection, so a request made despite the offline state also fails instead of
        // loading settings.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        ActivitySplash splash = Launch.start();
        TextView message = splash.findViewById(R.id.failed_message);
        // Offline gives no_internet_text, not the failed_text of a bad answer.
        assertEquals(splash.getString(R.string.no_internet_text), message.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        server.enqueue(settings("startapp", ""));
        splash.findViewById(R.id.failed_retry).performClick();
        // The click alone hides the failed view and shows progress before any answer arrives.
        assertEquals(View.GONE, splash.findViewById(R.id.lyt_failed_home).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        // performClick only starts the reload; run waits for it to finish.
        Launch.run(splash);
        mainActivityOpened(splash);
        // The count is the dropped request plus the retry; the retry went to the main URL, not a
        // mirror.
        assertEquals(2, server.getRequestCount());
        assertEquals(Config.ADMIN_PANEL_URL_MAIN, Config.ADMIN_PANEL_URL);
    }

    @Test
    public void withNoAdLoadedEachNetworkOrNoneOpensMainActivityWithNoId() throws Exception {
        // No ad ever loads in these tests, so for each network, and for none, the splash goes
        // straight on.
        for (String network : new String[] {"startapp", "admob", null}) {
            server.enqueue(settings(network, ""));
            Intent main = mainActivityOpened(Launch.start());
            assertEquals(network, ConstantMy.adsNetwork);
            assertFalse(main.hasExtra("id"));
        }
    }

    @Test
    public void aNotificationsIdIsHandedOnToMainActivity() throws Exception {
        server.enqueue(settings("admob", ""));
        // Extras come as key, value pairs: id 42 and type match.
        Intent main = mainActivityOpened(Launch.start("id", "42", "type", "match"));
        assertEquals("42", main.getStringExtra("id"));
        assertEquals("match", main.getStringExtra("type"));

        server.enqueue(settings("startapp", ""));
        // nid is handed on under the name id, as the next line checks.
        main = mainActivityOpened(Launch.start("nid", "7", "cname", "Premier League"));
        assertEquals("7", main.getStringExtra("id"));
    }

    @Test
    public void pushTokenIsSaved() throws Exception {
        server.enqueue(settings("admob", ""));
        Launch.start();
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("fcm_token", null);
        // The token is fixed for the process, so the saved one must equal it.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
        // Guards against both being null, which would let the equality pass.
        assertNotNull(token);
    }

    @Test
    public void fullScreenSplashShowsTheSavedIntroOnTheNextStartOffline() throws Exception {
        serveAdminPanel("admob");
        ActivitySplash first = Launch.start();
        assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.progressBar).getVisibility());
        ImageView intro = first.findViewById(R.id.intro);
        // Waits up to 250 steps of 20 ms, about 5 s of real time; idling the main looper delivers
        // the image loader's result to the view.
        for (int i = 0; i < 250 && intro.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("intro loaded", intro.getDrawable());

        // With the server down, the second start cannot fetch the image, so the image must come
        // from what the first start kept.
        server.shutdown();
        ActivitySplash second = Launch.start();
        assertNotNull("intro shown offline", ((ImageView) second.findViewById(R.id.intro)).getDrawable());
    }
}
