/*
 * Renders a clear sky: init picks the day or night sky drawable and, only at night, 40 random
 * stars; draw paints the end colour and sky, a pulsing sun by day, then the stars, advancing each
 * star's phase and the frame count. By day the star list is empty, so the star loop does nothing.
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
 * 晴天动态背景：白天是带光晕的太阳，夜里是闪烁的星星
 */
public class DynamicDefaultView extends DynamicWeatherRenderer {

    private Drawable skyDrawable;
    private Paint paint;

    private ArrayList<Star> stars = new ArrayList<>();

    /**
     * Counts frames; the sun's glow swells and shrinks with it.
     */
    private int frame;

    public DynamicDefaultView(Context context, boolean daytime) {
        super(context, daytime);
        init();
    }

    @Override
    public void init() {
        skyDrawable = getContext().getResources().getDrawable(isDaytime() ? R.drawable.sunny_sky_day : R.drawable.sunny_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());

        paint = new Paint();
        paint.setAntiAlias(true);
        // One white paint draws both the sun and the stars, with its alpha set before each circle.
        paint.setColor(Color.WHITE);

        stars.clear();
        if (!isDaytime()) {
            // Stars stay in the upper half; each starts at a random point of its 0-255-0 cycle.
            for (int i = 0; i < 40; i++) {
                stars.add(new Star(randomBetween(1, getWidth()), randomBetween(1, getHeight() / 2), randomBetween(dp(1), dp(2)), randomBetween(0, 510)));
            }
        }
    }

    @Override
    public int getEndColor() {
        return getColor(isDaytime() ? R.color.sunny_sky_day_end : R.color.sunny_sky_night_end);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);

        skyDrawable.draw(canvas);

        if (isDaytime()) {
            // The glow runs from 60 to 100 dp and back every 120 frames.
            float glow = dp(60) + dp(40) * (float) Math.abs(Math.sin(frame * Math.PI / 120));
            paint.setAlpha(60);
            // The sun sits at 80% of the width and 120 dp down; the faint glow goes first so the
            // brighter disc covers its centre.
            canvas.drawCircle(getWidth() * 0.8f, dp(120), glow, paint);
            paint.setAlpha(220);
            canvas.drawCircle(getWidth() * 0.8f, dp(120), dp(40), paint);
        }

        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            // Phase runs from 0 to 510 and maps to an alpha that rises to 255 and falls back;
            // phase 300 gives alpha 210.
            paint.setAlpha(star.phase <= 255 ? star.phase : 510 - star.phase);
            canvas.drawCircle(star.posX, star.posY, star.radius, paint);
            // At 5 per frame modulo 511, one twinkle takes about 102 frames; 506 wraps to 0 and
            // 510 wraps to 4.
            star.phase = (star.phase + 5) % 511;
        }

        frame++;
    }

    @Override
    public int getBackgroundRes() {
        return isDaytime() ? R.drawable.bg_share_d_sunny : R.drawable.bg_share_n_sunny;
    }

    private class Star {

        int posX;
        int posY;
        int radius;
        int phase;

        public Star(int posX, int posY, int radius, int phase) {
            this.posX = posX;
            this.posY = posY;
            this.radius = radius;
            this.phase = phase;
        }

    }

}
