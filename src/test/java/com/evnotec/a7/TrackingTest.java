/*
 * Drives Tracking through MainActivity's lifecycle under Robolectric and checks what it leaves
 * behind: text files under A7 on external storage, values in the postBackInfo preferences, click
 * ids logged by onTrack, and the URLs of finished requests. The referrer comes from the
 * install.referrer property, or is organic when that is unset. Each test sets up saved state,
 * launches, then polls until the expected requests have finished.
 */
package com.evnotec.a7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * URLs of finished requests in the order they finish, with a new list for each test.
     */
    private final List<String> urls = new ArrayList<>();
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("postBackInfo", 0);

    @Before
    public void reset() {
        // isInit is static, so without this a launch would see the value left by an earlier test.
        Tracking.isInit = false;
    }

    @After
    public void clearReferrer() {
        // When it is unset, the referrer client falls back to the organic referrer.
        System.clearProperty("install.referrer");
    }

    // starts the game as Android does, with the queue's finished requests recorded before any is delivered
    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Tracking.queue.addRequestFinishedListener(request -> urls.add(request.getUrl()));
        return controller.start().resume();
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds, so other threads can work, and
     * runs what they posted to the main looper. On timeout it just returns, and the assertions
     * that follow fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "A7/" + name + ".txt");
    }

    /**
     * Matches the exact line MainActivity.onTrack logs.
     */
    private static boolean tracked(String clickId) {
        return ShadowLog.getLogsForTag("Tracking").stream().anyMatch(log -> log.msg.equals("clickId: " + clickId));
    }

    /**
     * A click id in the referrer is expected to go to google.txt, be stored as source google and
     * be sent in three requests. Two of them are checked: cnv_id alone, and cnv_id with
     * cnv_status=0.
     */
    @Test
    public void firstLaunchSavesReferrerClickIdAndPostsBack() throws Exception {
        System.setProperty("install.referrer", "abc123");
        launch();
        idleUntil(() -> urls.size() == 3);
        assertEquals("abc123", Files.readString(saved("google").toPath()));
        assertEquals("google", prefs.getString("source", ""));
        assertTrue(tracked("abc123"));
        assertTrue(urls.contains("https://clicks.example/click.php?cnv_id=abc123"));
        assertTrue(urls.contains("https://clicks.example/click.php?cnv_id=abc123&cnv_status=0"));
    }

    @Test
    public void organicReferrerIsNotSaved() throws Exception {
        launch();
        idleUntil(() -> urls.size() == 1);
        assertFalse(saved("google").exists());
        assertEquals("", prefs.getString("source", ""));
        assertTrue(urls.get(0).startsWith("http://metrics.example/postback/game_slot/empty/"));
    }

    @Test
    public void keptClickIdGoesToConfig() throws Exception {
        prefs.edit().putString("clickId", "xyz789").commit();
        launch();
        idleUntil(() -> urls.size() == 3);
        assertEquals("xyz789", Files.readString(saved("config").toPath()));
        assertTrue(tracked("xyz789"));
        assertTrue(urls.contains("https://clicks.example/click.php?cnv_id=xyz789"));
    }

    @Test
    public void laterLaunchReadsClickIdAndReportsMinutes() throws Exception {
        saved("google").getParentFile().mkdirs();
        Files.writeString(saved("google").toPath(), "abc123");
        prefs.edit().putString("source", "google").putLong("exploting_time", 180).commit();
        launch();
        idleUntil(() -> urls.size() == 2);
        assertTrue(tracked("abc123"));
        assertTrue(urls.contains("https://clicks.example/click.php?cnv_id=abc123&cnv_status=3"));
        assertTrue(urls.stream().anyMatch(url -> url.startsWith("http://metrics.example/postback/game_slot/abc123/")));
    }

    @Test
    public void installReportAnswerIsRemembered() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> paths = new ArrayList<>();
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            launch();
            idleUntil(() -> prefs.getBoolean("isPostBackSend", false));
        } finally {
            System.clearProperty("http.proxyHost");
            server.stop(0);
        }
        assertTrue(prefs.getBoolean("isPostBackSend", false));
        // 36 characters of hex digits and dashes fit the UUID that the advertising id client
        // makes.
        assertTrue(paths.get(0).matches("/postback/game_slot/empty/[0-9a-f-]{36}"));
    }

    /**
     * Only the two 60 s spans in front count, 60 + 60 = 120 seconds; the 600 s paused are left
     * out.
     */
    @Test
    @Config(instrumentedPackages = "com.evnotec.a7") // Tracking's clock is then the looper's
    public void playTimeCountsOnlyTimeInFront() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the clock is past 0, as a phone's is
        ActivityController<MainActivity> controller = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.pause();
        assertEquals(120, prefs.getLong("exploting_time", 0));
    }
}
