/*
 * Renders an animated snow scene on a canvas: a day or night sky drawable, 30 falling vertical
 * white lines and 30 soft round blobs. init() loads the sky and scatters both particle lists at
 * random positions, using getWidth() and getHeight() as they stand when it runs. Each draw() call
 * paints the background, the sky, the lines and the blobs, then moves every particle down by its
 * speed. Motion therefore only happens while draw is called again and again, and particles that
 * pass the bottom re-enter just above the top.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 通用流线下雪动态背景控件
 */
public class SnowSkyStreakView extends DynamicWeatherRenderer {

    private Drawable skyDrawable;
    /**
     * One gradient drawable is shared by all blobs. Its bounds, radius and alpha carry over
     * between draws, so draw() sets all three again before each blob.
     */
    private GradientDrawable overlayGradient;

    /**
     * Shared by all lines; draw() overwrites its alpha for each line.
     */
    private Paint linePaint;

    private ArrayList<Streak> streaks = new ArrayList<>();
    private ArrayList<Flake> flakes = new ArrayList<>();

    /**
     * Scratch references reused by the draw loops; they hold no state of their own.
     */
    private Streak currentStreak;
    private Flake currentFlake;

    public SnowSkyStreakView(Context context, boolean daytime) {
        super(context, daytime);
        init();
    }

    @Override
    public void init() {
        skyDrawable = getContext().getResources().getDrawable(isDaytime() ? R.drawable.snow_sky_day : R.drawable.snow_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(3f);

        // White fading to fully transparent white, drawn as a radial gradient, gives each blob a
        // soft edge.
        overlayGradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{Color.WHITE, 0x00FFFFFF});
        overlayGradient.setShape(GradientDrawable.RADIAL_GRADIENT);
        overlayGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        streaks.clear();
        for (int i = 0; i < 30; i++) {
            // Lines are 9–12 dp long, fall a fixed 7 dp per draw call and use alpha between 20 and
            // 100 out of 255.
            Streak streak = new Streak(randomBetween(1, getWidth()), randomBetween(1, getHeight()), randomBetween(dp(9), dp(12)), dp(7), randomBetween(20, 100));
            streaks.add(streak);
        }

        flakes.clear();
        for (int i = 0; i < 30; i++) {
            // Blobs are 15–30 dp across, fall 1–2 dp per draw call and use alpha 100–170, so they
            // are larger, slower and more opaque than the lines.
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

        for (int i = 0; i < streaks.size(); i++) {
            currentStreak = streaks.get(i);
            linePaint.setAlpha(currentStreak.alpha);
            // The x value is the same at both ends, so each line runs straight down from posY for
            // its length.
            canvas.drawLine(currentStreak.posX, currentStreak.posY, currentStreak.posX, currentStreak.posY + currentStreak.length, linePaint);
        }

        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);
            overlayGradient.setBounds(currentFlake.posX, currentFlake.posY, currentFlake.posX + currentFlake.size, currentFlake.posY + currentFlake.size);
            // The radius is the blob size divided by 2.2, a little under half the square's side. A
            // 44 px blob gets a 20 px radius, so the fade ends just inside its bounds.
            overlayGradient.setGradientRadius(currentFlake.size / 2.2f);
            overlayGradient.setAlpha(currentFlake.alpha);
            overlayGradient.draw(canvas);
        }

        // Movement happens after painting, so each frame shows the positions from before this
        // step.
        for (int i = 0; i < streaks.size(); i++) {
            currentStreak = streaks.get(i);

            currentStreak.posY += currentStreak.speed;

            if (currentStreak.posY > getHeight()) {
                // Setting posY to minus the length puts the whole line above the top edge, so it
                // slides in instead of popping into view.
                currentStreak.posY = -currentStreak.length;
            }
        }

        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);

            currentFlake.posY += currentFlake.speed;

            if (currentFlake.posY > getHeight()) {
                currentFlake.posY = -currentFlake.size;
            }
        }
    }

    @Override
    public int getBackgroundRes() {
        return isDaytime() ? R.drawable.bg_share_d_sleet : R.drawable.bg_share_n_sleet;
    }

    private class Streak {

        int posX;
        int posY;
        int length;
        int speed;
        int alpha;

        public Streak(int posX, int posY, int length, int speed, int alpha) {
            this.posX = posX;
            this.posY = posY;
            this.length = length;
            this.speed = speed;
            this.alpha = alpha;
        }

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
