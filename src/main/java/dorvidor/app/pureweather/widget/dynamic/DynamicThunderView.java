package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;

/**
 * 雷电动态背景：阴沉的天空不时闪过白光
 */
public class DynamicThunderView extends DynamicWeatherRenderer {

    private Drawable skyDrawable;

    /**
     * Frames left until the next flash.
     */
    private int countdown;

    /**
     * Alpha of the white flash over the sky; 0 when there is none.
     */
    private int flashAlpha;

    public DynamicThunderView(Context context, boolean daytime) {
        super(context, daytime);
        init();
    }

    @Override
    public void init() {
        skyDrawable = getContext().getResources().getDrawable(isDaytime() ? R.drawable.thunder_sky_day : R.drawable.thunder_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());

        // The first flash comes after 60–180 frames, never on the first frame.
        countdown = randomBetween(60, 180);
        flashAlpha = 0;
    }

    @Override
    public int getEndColor() {
        return getColor(isDaytime() ? R.color.thunder_sky_day_end : R.color.thunder_sky_night_end);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);

        skyDrawable.draw(canvas);

        // 180 is a multiple of 18, so the fade lands exactly on 0 and never draws a negative
        // alpha.
        if (flashAlpha > 0) {
            // The flash is drawn over the sky, so it brightens everything beneath it.
            canvas.drawColor(Color.argb(flashAlpha, 255, 255, 255));
            // The flash fades out over ten frames.
            flashAlpha -= 18;
        }

        // The countdown runs on every frame, even during a fade. The 10-frame fade always ends
        // before the 60-frame minimum.
        countdown--;
        if (countdown <= 0) {
            // A flash every 60-180 frames, about one to three seconds at 60 fps.
            flashAlpha = 180;
            countdown = randomBetween(60, 180);
        }
    }

    @Override
    public int getBackgroundRes() {
        return isDaytime() ? R.drawable.bg_share_d_thunder : R.drawable.bg_share_n_thunder;
    }

}
