/*
 * Renders rain: init sets the sky drawable and 50 slanted drops at random places, and each draw
 * paints the end colour and sky, then each drop as a line, moving it down and to the left. A drop
 * that falls below the bottom goes back above the top at a new x.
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
 * 下雨动态背景：斜向落下的雨线
 */
public class DynamicRainView extends DynamicWeatherRenderer {

    private Drawable skyDrawable;
    private Paint rainPaint;

    private ArrayList<Drop> drops = new ArrayList<>();

    public DynamicRainView(Context context, boolean daytime) {
        super(context, daytime);
        init();
    }

    @Override
    public void init() {
        skyDrawable = getContext().getResources().getDrawable(isDaytime() ? R.drawable.rain_sky_day : R.drawable.rain_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());

        rainPaint = new Paint();
        rainPaint.setAntiAlias(true);
        rainPaint.setColor(Color.WHITE);
        // The stroke is a fixed 2 px, so line thickness does not scale with screen density.
        rainPaint.setStrokeWidth(2f);

        drops.clear();
        for (int i = 0; i < 50; i++) {
            // Drops are 15-25 dp long and fall 10-16 dp per frame, with alpha 60-140.
            drops.add(new Drop(randomBetween(1, getWidth()), randomBetween(1, getHeight()), randomBetween(dp(15), dp(25)), randomBetween(dp(10), dp(16)), randomBetween(60, 140)));
        }
    }

    @Override
    public int getEndColor() {
        return getColor(isDaytime() ? R.color.rain_sky_day_end : R.color.rain_sky_night_end);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);

        skyDrawable.draw(canvas);

        for (int i = 0; i < drops.size(); i++) {
            Drop drop = drops.get(i);
            rainPaint.setAlpha(drop.alpha);
            // The line leans left by a quarter of its length, as if blown by the wind.
            canvas.drawLine(drop.posX, drop.posY, drop.posX - drop.length / 4f, drop.posY + drop.length, rainPaint);

            drop.posY += drop.speed;
            // Integer division drops the remainder: at density 3 a speed of 30 px gives a 7 px
            // drift, slightly less than the line's quarter slope.
            drop.posX -= drop.speed / 4;
            if (drop.posY > getHeight()) {
                // Starting at minus its length puts the line's lower end at y 0, so the drop
                // enters from just above the top.
                drop.posY = -drop.length;
                // A full fall drifts left by about a quarter of the height, so x can start as far
                // right as width plus height / 4 to keep drops reaching the right side.
                drop.posX = randomBetween(1, getWidth() + getHeight() / 4);
            }
        }
    }

    @Override
    public int getBackgroundRes() {
        return isDaytime() ? R.drawable.bg_share_d_rain : R.drawable.bg_share_n_rain;
    }

    private class Drop {

        int posX;
        int posY;
        int length;
        int speed;
        int alpha;

        public Drop(int posX, int posY, int length, int speed, int alpha) {
            this.posX = posX;
            this.posY = posY;
            this.length = length;
            this.speed = speed;
            this.alpha = alpha;
        }

    }

}
