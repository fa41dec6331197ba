package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Random;

/**
 * 动态天气背景的绘制基类，不是 View；由 DynamicWeatherView 或动态壁纸按帧调用 draw()
 */
public abstract class DynamicWeatherRenderer implements DynamicWeatherView.WeatherDrawer {

    private final Context context;
    private final boolean daytime;
    /**
     * One Random per renderer, shared by all of its particles.
     */
    private final Random random = new Random();

    /**
     * The size is 0 until setSize(), so init() called from a subclass constructor sees 0x0.
     */
    private int width;
    private int height;

    /**
     * Does not call init(): subclass fields are not set up yet, so each subclass calls it at the
     * end of its own constructor.
     */
    public DynamicWeatherRenderer(Context context, boolean daytime) {
        this.context = context;
        this.daytime = daytime;
    }

    /**
     * Builds the drawables and particles for the current size; called again by setSize().
     */
    public abstract void init();

    /**
     * The colour at the bottom of the sky, also used for the navigation bar.
     */
    public abstract int getEndColor();

    @Override
    public abstract void draw(Canvas canvas);

    /**
     * The drawable behind the share card.
     */
    public abstract int getBackgroundRes();

    /**
     * Stores the size in pixels and rebuilds everything with init().
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Every size change restarts the animation with new random particles.
        init();
    }

    public Context getContext() {
        return context;
    }

    public boolean isDaytime() {
        return daytime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getNavigationBarColor() {
        // Returns the same value as getEndColor() unless a subclass overrides this.
        return getEndColor();
    }

    /**
     * The single colour that stands for this weather, for example in the city list.
     */
    public int getColor() {
        return getEndColor();
    }

    protected int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * Fills the whole canvas with the end colour before the sky is drawn.
     */
    protected void drawBackground(Canvas canvas) {
        canvas.drawColor(getEndColor());
    }

    /**
     * A random int from min to max, both included; gives min when max is not above it, as with a
     * size of 0 before layout.
     */
    protected int randomBetween(int min, int max) {
        if (max <= min) {
            return min;
        }
        // max − min + 1 makes max reachable: (40, 90) draws from nextInt(51), which gives 0–50.
        return min + random.nextInt(max - min + 1);
    }

    protected int dp(int dp) {
        // The result is rounded to the nearest pixel. At density 2.75, dp(30) is 82.5, which
        // rounds to 83.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

}
