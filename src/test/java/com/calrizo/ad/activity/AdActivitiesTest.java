/*
 * These tests drive three ad activities under Robolectric: a landing page that shows a URL in a
 * WebView, a permissions page that displays the text it is given, and a full-screen video page
 * with a delayed skip button. The landing page either takes the URL straight from the intent, or
 * fetches JSON from a local HTTP server and uses the URL and click id inside it. Results that
 * arrive from background work are awaited by polling while idling the main looper. Video timing is
 * driven by advancing the paused looper's virtual clock.
 */
package com.calrizo.ad.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.core.data.cache.ClickIdStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdActivitiesTest {

    /**
     * Builds the landing activity from an intent that carries the given extras and takes it
     * through create, start and resume with setup, so any direct URL load has already happened
     * when the test inspects it.
     */
    private static CalrizoAdDetailActivity landing(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalrizoAdDetailActivity.class).putExtras(extras);
        return Robolectric.buildActivity(CalrizoAdDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads, through the WebView's Robolectric shadow, the last URL handed to loadUrl; this is
     * null until a load has happened.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.calrizo_web_view)).getLastLoadedUrl();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds in all), idling the main looper on each
     * pass so callbacks posted from background work can run, then fails the test if the condition
     * still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Goes through the activity's own static starter so the test uses the intent that starter
     * builds, then captures the recorded intent and brings up a real activity from it.
     */
    private static Activity permissionsPage(String text) {
        CalrizoAppPermissionsActivity.startPermissionsActivity(RuntimeEnvironment.getApplication(), text);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CalrizoAppPermissionsActivity.class, started).setup().get();
    }

    @Test
    public void landingPageLoadsPlainUrl() {
        assertEquals("https://landing.example/page.html",
                loadedUrl(landing(new Intent().putExtra("webUrl", "https://landing.example/page.html"))));
    }

    @Test
    public void landingPageResolvesJsonUrlOrCloses() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/landing", exchange -> {
            byte[] body = "{\"data\":{\"url\":\"https://landing.example/real.html\",\"clickid\":\"c1\"}}".getBytes(UTF_8);
            // Every request gets the same JSON body, but a path ending in bad is answered with
            // status 500, which drives the failure case.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("bad") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/landing";
        try {
            Activity page = landing(new Intent().putExtra("webUrl", base).putExtra("isJson", true).putExtra("adKey", "k1"));
            // The JSON is fetched off the main thread, so the test waits until the WebView has
            // been given a URL.
            waitFor(() -> loadedUrl(page) != null);
            assertEquals("https://landing.example/real.html", loadedUrl(page));
            // The clickid from the response is stored under the value of the adKey extra.
            assertEquals("c1", ClickIdStore.getInstance().getClickId("k1"));

            // This intent has no adKey; the 500 status should make the activity show a toast and
            // finish.
            Activity failing = landing(new Intent().putExtra("webUrl", base + "/bad").putExtra("isJson", true));
            waitFor(failing::isFinishing);
            assertEquals("获取落地页信息失败!", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void permissionsPageShowsTextOrCloses() {
        Activity page = permissionsPage("读取位置信息");
        assertEquals("读取位置信息", ((TextView) page.findViewById(R.id.calrizo_app_permissions)).getText().toString());
        page.findViewById(R.id.calrizo_library_backlayout).performClick();
        assertTrue(page.isFinishing());

        assertTrue(permissionsPage("").isFinishing());
        assertEquals("应用权限详情不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenVideoShowsSkipAfterDelayAndAfterPause() throws InterruptedException {
        CalrizoFullScreenVodActivity vod = Robolectric.buildActivity(CalrizoFullScreenVodActivity.class).setup().get();
        View skip = vod.findViewById(R.id.calrizo_library_iv_skip);
        // The skip delay, in seconds, is set directly before the first progress report starts the
        // countdown.
        vod.skipDelay = 3;
        // Progress starts a 3-second countdown: at 2900 ms of virtual time the button is still
        // hidden, and 100 ms later, at 3000 ms, it appears.
        vod.onPlayProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, skip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, skip.getVisibility());

        // Pausing hides the button again; resuming and reporting progress starts a new 3-second
        // countdown.
        vod.onPlayStateChanged(false);
        assertEquals(View.GONE, skip.getVisibility());
        vod.onPlayStateChanged(true);
        vod.onPlayProgress(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, skip.getVisibility());

        // Finishing is only checked after the second click.
        skip.performClick();
        Thread.sleep(200); // the click debounce reads the wall clock
        skip.performClick();
        assertTrue(vod.isFinishing());
    }
}
