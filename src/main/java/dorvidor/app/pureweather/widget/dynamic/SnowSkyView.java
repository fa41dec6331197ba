/*
 * Renders an animated snow scene of 30 soft round blobs falling over a day or night sky drawable.
 * init() loads the sky and scatters the blobs at random, using getWidth() and getHeight() as they
 * stand when it runs. Each draw() call paints the background, the sky and the blobs, then moves
 * every blob down by its speed. Any blob that passes the bottom is wrapped to just above the top.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 下雪动态背景控件
 */
public class SnowSkyView extends DynamicWeatherRenderer {

    private Drawable skyDrawable;
    /**
     * Shared by every blob, so draw() sets the bounds, radius and alpha again before each one.
     */
    private GradientDrawable overlayGradient;

    private ArrayList<Flake> flakes = new ArrayList<>();

    private Flake currentFlake;

    public SnowSkyView(Context context, boolean daytime) {
        super(context, daytime);
        init();
    }

    @Override
    public void init() {
        skyDrawable = getContext().getResources().getDrawable(isDaytime() ? R.drawable.snow_sky_day : R.drawable.snow_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());

        overlayGradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{Color.WHITE, 0x00FFFFFF});
        overlayGradient.setShape(GradientDrawable.RADIAL_GRADIENT);
        overlayGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        flakes.clear();
        for (int i = 0; i < 30; i++) {
            // Blobs are 15–30 dp across, fall 1–2 dp per draw call and use alpha 100–170 out of
            // 255.
            Flake flake = new Flake(randomBetween(1, getWidth()), randomBetween(1, getHeight()), randomBetween(dp(15), dp(30)), randomBetween(dp(1), dp(2)), randomBetween(100, 170));
            flakes.add(flake);
        }
    }

    @Override
    public int getEndColor() {
        return getColor(isDaytime() ? R.color.snow_sky_day_end : R.color.snow_sky_night_end);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);

        skyDrawable.draw(canvas);

        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);
            overlayGradient.setBounds(currentFlake.posX, currentFlake.posY, currentFlake.posX + currentFlake.size, currentFlake.posY + currentFlake.size);
            // The radius is size / 2.2: a 33 px blob gets 15 px, which keeps the fade inside the
            // square.
            overlayGradient.setGradientRadius(currentFlake.size / 2.2f);
            overlayGradient.setAlpha(currentFlake.alpha);
            overlayGradient.draw(canvas);
        }

        // Blobs are moved only after all of them are painted, so a frame never mixes old and new
        // positions.
        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);

            currentFlake.posY += currentFlake.speed;

            if (currentFlake.posY > getHeight()) {
                // Setting posY to minus the size hides the whole blob above the top before it
                // falls back in.
                currentFlake.posY = -currentFlake.size;
            }
        }
    }

    @Override
    public int getBackgroundRes() {
        // Picks the day or night snow background resource, the same way the sky drawable is
        // chosen.
        return isDaytime() ? R.drawable.bg_share_d_snow : R.drawable.bg_share_n_snow;
    }

    private class Flake {

        int posX;
        int posY;
        int size;
        int speed;
        int alpha;

        public Flake(int posX, int posY, int size, int speed, int alpha) {
            this.posX = posX;
            this.posY = posY;
            this.size = size;
            this.speed = speed;
            this.alpha = alpha;
        }

    }

}
