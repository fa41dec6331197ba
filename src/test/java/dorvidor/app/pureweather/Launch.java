package dorvidor.app.pureweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import weatherserver.WeatherServer;

/**
 * Starts the app as a phone does, with Robolectric as the host: {@code mvn -B test -Dtest=Launch}.
 * It starts the weather server's stand-in, grants the location permission, resolves and starts the
 * launcher activity, follows each activity it opens, hands the location service one GPS fix
 * ({@code -Dlatitude}, {@code -Dlongitude}; near 苏州 by default), lets the main looper settle,
 * prints the texts on the screen and writes a picture of it to target/launch/screen.png. It is a
 * launcher, not a test: it asserts nothing, and {@code mvn -B test} does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        WeatherServer server = WeatherServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locationManager = Gps.grant();

        // This is the intent a home screen sends. Limiting it to the app's package resolves the
        // app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Activity activity = null;
        // Each activity's first started intent becomes the next one to start. The loop ends on the
        // last screen opened during setup, and activity holds that screen.
        while (intent != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            System.out.println("start " + info.activityInfo.name);
            activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }

        // The phone's GPS answers once the app listens for it.
        for (int i = 0; i < 30 && locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        // After at most 30 rounds (30 s of looper clock, 6 s of real sleep), the fix is sent
        // whether or not a request has arrived.
        locationManager.simulateLocation(Gps.fix(Double.parseDouble(System.getProperty("latitude", "31.30")),
                Double.parseDouble(System.getProperty("longitude", "120.58"))));
        // Sixty rounds cap the wait at 60 s of looper clock. Ten unchanged rounds end it sooner.
        List<String> texts = settle(activity, 60);
        // Intents started after the fix are only printed, so the texts and the picture stay those
        // of activity.
        for (Intent opened; (opened = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("the screen also asked to open " + opened.getComponent().getClassName() + " (not followed)");
        }

        System.out.println("screen of " + activity.getClass().getName() + ":");
        texts.forEach(text -> System.out.println("  " + text));
        // Only the most recent dialog is looked at.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it:");
            shownTexts(dialog.getWindow().getDecorView(), new ArrayList<>()).forEach(text -> System.out.println("  " + text));
        }

        View decor = activity.getWindow().getDecorView();
        // The decor needs a size first, because createBitmap throws on zero width or height. At
        // xhdpi one dp is two pixels, so 411dp is 822 pixels wide.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File picture = new File("target/launch/screen.png");
        // mkdirs returns false when the directory already exists; that case is fine here.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The quality argument has no effect on PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + picture.getAbsolutePath());
        server.stop();
    }

    /**
     * Runs the main looper, a second of its clock at a time, until the screen's texts stay the same
     * for ten rounds or the rounds run out, and gives the last texts.
     */
    private static List<String> settle(Activity activity, int rounds) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // same counts rounds in a row whose texts equal the round before. If the texts change
        // through round 3 and then hold, the loop ends after round 13.
        for (int i = 0, same = 0; i < rounds && same < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
            List<String> now = shownTexts(activity.getWindow().getDecorView(), new ArrayList<>());
            same = now.equals(texts) ? same + 1 : 0;
            texts = now;
        }
        return texts;
    }

    /**
     * Walks the views depth-first in child order and collects non-empty texts. A view that is not
     * shown, or has no part on screen, is skipped along with all its children. The results are
     * appended to texts, which is also returned.
     */
    private static List<String> shownTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
