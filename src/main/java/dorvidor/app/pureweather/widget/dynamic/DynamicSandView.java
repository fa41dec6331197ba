/*
 * Renders blowing sand: init sets the sky drawable and 80 sand-coloured grains at random places,
 * and each draw paints the end colour and sky, then each grain as a circle, moving it right by its
 * speed and 1 px down. A grain that passes the right or bottom edge restarts at the left edge.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 沙尘、雾霾动态背景：被风吹向右方的沙粒
 */
public class DynamicSandView extends DynamicWeatherRenderer {

    private Drawable skyDrawable;
    private Paint sandPaint;

    private ArrayList<Grain> grains = new ArrayList<>();

    public DynamicSandView(Context context, boolean daytime) {
        super(context, daytime);
        init();
    }

    @Override
    public void init() {
        skyDrawable = getContext().getResources().getDrawable(isDaytime() ? R.drawable.sand_sky_day : R.drawable.sand_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());

        sandPaint = new Paint();
        sandPaint.setAntiAlias(true);
        // One opaque sandy colour; draw applies each grain's alpha on top of it.
        sandPaint.setColor(Color.rgb(0xF0, 0xD8, 0xA8));

        grains.clear();
        for (int i = 0; i < 80; i++) {
            // Grains are 1-3 dp and blow 2-6 dp right per frame, with alpha 80-200.
            grains.add(new Grain(randomBetween(1, getWidth()), randomBetween(1, getHeight()), randomBetween(dp(1), dp(3)), randomBetween(dp(2), dp(6)), randomBetween(80, 200)));
        }
    }

    @Override
    public int getEndColor() {
        return getColor(isDaytime() ? R.color.sand_sky_day_end : R.color.sand_sky_night_end);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);

        skyDrawable.draw(canvas);

        for (int i = 0; i < grains.size(); i++) {
            Grain grain = grains.get(i);
            sandPaint.setAlpha(grain.alpha);
            canvas.drawCircle(grain.posX, grain.posY, grain.size, sandPaint);

            grain.posX += grain.speed;
            // The 1 px fall is small next to the speed: at density 2, a grain moving 8 px per
            // frame crosses a 1080 px width in 135 frames while sinking only 135 px.
            grain.posY += 1;
            if (grain.posX > getWidth() || grain.posY > getHeight()) {
                // Blown out: re-enters at the left edge at a new height.
                grain.posX = -grain.size;
                grain.posY = randomBetween(1, getHeight());
            }
        }
    }

    @Override
    public int getBackgroundRes() {
        return isDaytime() ? R.drawable.bg_share_d_sand : R.drawable.bg_share_n_sand;
    }

    private class Grain {

        int posX;
        int posY;
        int size;
        int speed;
        int alpha;

        public Grain(int posX, int posY, int size, int speed, int alpha) {
            this.posX = posX;
            this.posY = posY;
            this.size = size;
            this.speed = speed;
            this.alpha = alpha;
        }

    }

}
