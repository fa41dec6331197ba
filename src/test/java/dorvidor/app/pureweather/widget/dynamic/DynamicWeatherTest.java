/*
 * Renders the dynamic weather backgrounds into real bitmaps, using Robolectric's native graphics
 * so pixels can be read back. One test lays out a DynamicWeatherView around a thunder renderer. It
 * checks that the renderer got the laid-out height and paints its sky from the start colour at the
 * top to the end colour at the bottom. The other test builds each renderer before it has a size,
 * then sizes it and checks that repeated draws reach the bottom row.
 */
package dorvidor.app.pureweather.widget.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import dorvidor.app.pureweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicWeatherTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void laidOutViewSizesTheRendererAndPaintsItsSky() {
        DynamicWeatherRenderer renderer = new DynamicThunderView(context, true);
        DynamicWeatherView view = new DynamicWeatherView(context);
        view.setType(renderer);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 300);
        // Layout has to hand the view's size to the renderer; 300 is the exact height given to
        // measure and layout.
        assertEquals(300, renderer.getHeight());

        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The sky gradient only reaches the top if init() ran again with the real size; otherwise
        // the whole view would show the end colour.
        assertColorNear(context.getColor(R.color.thunder_sky_day_start), bitmap.getPixel(100, 0));
        // Row 299 is the last row of the 300 px bitmap, and column 100 is its middle.
        assertColorNear(renderer.getEndColor(), bitmap.getPixel(100, 299));
    }

    @Test
    public void everyRendererBuildsAtZeroSizeAndDrawsOnceSized() {
        DynamicWeatherRenderer[] renderers = {
                new DynamicDefaultView(context, true), new DynamicDefaultView(context, false),
                new DynamicCloudyView(context, true), new DynamicOvercastView(context, false),
                new DynamicRainView(context, true), new DynamicSandView(context, false),
                new DynamicThunderView(context, false), new SnowSkyView(context, true),
                new SnowSkyStreakView(context, false)};
        for (DynamicWeatherRenderer renderer : renderers) {
            Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This first draw happens while the renderer still has zero size and must not throw.
            renderer.draw(canvas);
            renderer.setSize(120, 160);
            for (int i = 0; i < 3; i++) {
                renderer.draw(canvas);
            }
            // Pixel (60, 159) is the middle of the bottom row, so the drawing must cover the full
            // 160 px height.
            assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(60, 159));
        }
    }

    /**
     * Compares only red, green and blue, ignoring alpha; diff / 8 is 0 only when the largest
     * channel gap is below 8, so a gap of 7 passes and 8 fails.
     */
    private static void assertColorNear(int expected, int actual) {
        int diff = Math.max(Math.abs(Color.red(expected) - Color.red(actual)),
                Math.max(Math.abs(Color.green(expected) - Color.green(actual)), Math.abs(Color.blue(expected) - Color.blue(actual))));
        assertEquals("expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), 0, diff / 8);
    }

}
