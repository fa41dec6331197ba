/*
 * Checks two system helpers. One shares a view rendered as a PNG in the cache directory, through a
 * FileProvider content URI inside a chooser; the other opens a URL with a view intent. Native
 * graphics mode is on so that the bitmap is really encoded and the file can be checked by its PNG
 * signature. The URL case first shows that ActivityNotFoundException reaches the caller when
 * nothing resolves, then registers a browser activity and inspects the intent that was started.
 */
package com.velrimex.app.core.util.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemUtilsTest {

    /**
     * This is passed to the share call and must come back as the authority of the shared content
     * URI.
     */
    private static final String AUTHORITY = "example.app.pureweather.fileProvider";

    @Test
    public void shareViewAsImageWritesAPngAndSharesItThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("晴 25°");

        SystemUtils.shareViewAsImage(activity, view, "pure_image", "weather.png", AUTHORITY);

        // The helper writes to the given subfolder and file name under the cache directory.
        File file = new File(activity.getCacheDir(), "pure_image/weather.png");
        byte[] header = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            // Reads the first four bytes; a PNG file starts with 0x89 followed by the letters P, N
            // and G.
            assertEquals(4, in.read(header));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, header);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The receiving app can read the content URI only if the read-grant flag is set.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
    }

    @Test
    public void openUrlLetsActivityNotFoundThroughAndStartsAViewerWhenOneExists() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://example.com/a";
        // With activity checking on, starting an intent that nothing resolves throws, and openUrl
        // lets that exception through to its caller.
        shadowOf(app).checkActivities(true);
        assertThrows(ActivityNotFoundException.class, () -> SystemUtils.openUrl(app, url));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "example.browser";
        browser.activityInfo.name = "example.browser.Main";
        // Registers a browser for exactly this view intent, so the same call now resolves and is
        // recorded as started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        SystemUtils.openUrl(app, url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(url, started.getDataString());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an application
        // context rather than from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
