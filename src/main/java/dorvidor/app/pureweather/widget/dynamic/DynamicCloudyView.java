/*
 * Renders a cloudy sky frame by frame: init picks the sky drawable and five random clouds for the
 * current size, and each draw paints the end colour, the sky and the clouds, then moves every
 * cloud right. Because draw both paints and advances the animation, calling it twice per display
 * frame doubles the speed. Until setSize runs, width and height are 0 and randomBetween returns
 * its minimums, so the clouds do not spread out.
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
 * 多云动态背景：由圆拼成的云向右飘动
 */
public class DynamicCloudyView extends DynamicWeatherRenderer {

    private Drawable skyDrawable;
    private Paint cloudPaint;

    private ArrayList<Cloud> clouds = new ArrayList<>();

    public DynamicCloudyView(Context context, boolean daytime) {
        super(context, daytime);
        init();
    }

    @Override
    public void init() {
        skyDrawable = getContext().getResources().getDrawable(isDaytime() ? R.drawable.cloudy_sky_day : R.drawable.cloudy_sky_night);
        // The bounds come from the size at init time, so the drawable fills the view only after
        // setSize has run init again.
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());

        cloudPaint = new Paint();
        cloudPaint.setAntiAlias(true);
        cloudPaint.setColor(Color.WHITE);

        clouds.clear();
        for (int i = 0; i < 5; i++) {
            // Clouds sit in the upper half, 30-60 dp in radius, and move 1-2 px per frame.
            clouds.add(new Cloud(randomBetween(1, getWidth()), randomBetween(dp(40), getHeight() / 2), randomBetween(dp(30), dp(60)), randomBetween(1, 2), randomBetween(40, 90)));
        }
    }

    @Override
    public int getEndColor() {
        return getColor(isDaytime() ? R.color.cloudy_sky_day_end : R.color.cloudy_sky_night_end);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);

        skyDrawable.draw(canvas);

        for (int i = 0; i < clouds.size(); i++) {
            Cloud cloud = clouds.get(i);
            // One paint serves every cloud, so its alpha is set again for each cloud; values of
            // 40-90 out of 255 keep the clouds translucent.
            cloudPaint.setAlpha(cloud.alpha);
            // Three overlapping circles: a big one in the middle and two smaller ones either side.
            canvas.drawCircle(cloud.posX, cloud.posY, cloud.radius, cloudPaint);
            canvas.drawCircle(cloud.posX - cloud.radius, cloud.posY + cloud.radius / 3f, cloud.radius * 0.7f, cloudPaint);
            canvas.drawCircle(cloud.posX + cloud.radius, cloud.posY + cloud.radius / 3f, cloud.radius * 0.7f, cloudPaint);

            cloud.posX += cloud.speed;
            // The side circles reach 1.7 radii from the centre, so waiting for 2 radii past the
            // edge hides the whole cloud; with width 1080 and radius 90 it wraps once posX passes
            // 1260 and restarts at -180.
            if (cloud.posX - 2 * cloud.radius > getWidth()) {
                // Restarts fully left of the edge so it drifts back in.
                cloud.posX = -2 * cloud.radius;
            }
        }
    }

    @Override
    public int getBackgroundRes() {
        return isDaytime() ? R.drawable.bg_share_d_cloudy : R.drawable.bg_share_n_cloudy;
    }

    private class Cloud {

        int posX;
        int posY;
        int radius;
        int speed;
        int alpha;

        public Cloud(int posX, int posY, int radius, int speed, int alpha) {
            this.posX = posX;
            this.posY = posY;
            this.radius = radius;
            this.speed = speed;
            this.alpha = alpha;
        }

    }

}
