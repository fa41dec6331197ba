/*
 * Renders an overcast sky: init sets the sky drawable and six translucent light-grey ovals, each
 * as wide as the view, and each draw paints the end colour, the sky and the ovals, then shifts
 * every oval 1 px left. The oval width is read from getWidth on every frame, so it follows the
 * current size instead of being stored.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 阴天动态背景：宽而扁的灰色云层缓慢向左移动
 */
public class DynamicOvercastView extends DynamicWeatherRenderer {

    private Drawable skyDrawable;
    private Paint bandPaint;
    /**
     * One rectangle is reset for each band on every frame instead of being allocated inside draw.
     */
    private RectF bandRect = new RectF();

    private ArrayList<Band> bands = new ArrayList<>();

    public DynamicOvercastView(Context context, boolean daytime) {
        super(context, daytime);
        init();
    }

    @Override
    public void init() {
        skyDrawable = getContext().getResources().getDrawable(isDaytime() ? R.drawable.overcast_sky_day : R.drawable.overcast_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());

        bandPaint = new Paint();
        bandPaint.setAntiAlias(true);
        bandPaint.setColor(Color.LTGRAY);

        bands.clear();
        for (int i = 0; i < 6; i++) {
            // Each band is as wide as the view and 40-80 dp tall, moving 1 px per frame.
            bands.add(new Band(randomBetween(0, getWidth()), randomBetween(0, getHeight() / 2), randomBetween(dp(40), dp(80)), randomBetween(50, 110)));
        }
    }

    @Override
    public int getEndColor() {
        return getColor(isDaytime() ? R.color.overcast_sky_day_end : R.color.overcast_sky_night_end);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);

        skyDrawable.draw(canvas);

        for (int i = 0; i < bands.size(); i++) {
            Band band = bands.get(i);
            bandPaint.setAlpha(band.alpha);
            bandRect.set(band.posX, band.posY, band.posX + getWidth(), band.posY + band.height);
            canvas.drawOval(bandRect, bandPaint);

            band.posX -= 1;
            // The whole oval is gone once posX + width drops below 0; with width 1080, a band
            // starting at 540 leaves after 1621 frames and restarts at 1080, just past the right
            // edge.
            if (band.posX + getWidth() < 0) {
                // Off the left edge: comes back in from the right.
                band.posX = getWidth();
            }
        }
    }

    @Override
    public int getBackgroundRes() {
        return isDaytime() ? R.drawable.bg_share_d_overcast : R.drawable.bg_share_n_overcast;
    }

    private class Band {

        int posX;
        int posY;
        int height;
        int alpha;

        public Band(int posX, int posY, int height, int alpha) {
            this.posX = posX;
            this.posY = posY;
            this.height = height;
            this.alpha = alpha;
        }

    }

}
