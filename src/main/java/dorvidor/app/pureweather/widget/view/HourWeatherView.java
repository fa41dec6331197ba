/*
 * Draws an hourly strip in which each Hour gets a fixed 56dp column. From top to bottom, each
 * column shows the time, the weather text, a dot placed by temperature with a line back to the
 * previous dot, and the temperature label. setHourDataList only stores the list, and refresh then
 * re-measures and redraws. Width follows the number of hours. onDraw first scans all temperatures
 * for the highest and lowest, then maps each one into a vertical band between the text rows.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrimex.app.core.common.utils.DisplayUtils;

import dorvidor.app.pureweather.model.Hour;

import java.util.List;

/**
 * 逐小时天气：每小时一列，从上到下为时间、天气、气温点（按高低排开并连线）和气温
 */
public class HourWeatherView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemWidth = DisplayUtils.dpToPx(56);
    private List<Hour> hours;

    public HourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.dpToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#CCFFFFFF"));
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f));
    }

    /**
     * Keeps the caller's list as is; nothing is redrawn until refresh is called.
     */
    public void setHourDataList(List<Hour> hours) {
        this.hours = hours;
    }

    public void refresh() {
        // The measured width depends on the list size, so a new list needs a layout pass and not
        // only a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One column per hour, so the view is as wide as its data and scrolls in its parent.
        int count = hours == null ? 0 : hours.size();
        // resolveSize lets an exact parent width win; with an unconstrained or larger limit the
        // view takes count × 56dp, e.g. 24 hours give 1344dp.
        setMeasuredDimension(resolveSize((int) (count * itemWidth), widthMeasureSpec),
                resolveSize((int) DisplayUtils.dpToPx(130), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hours == null || hours.isEmpty()) {
            return;
        }
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        for (Hour hour : hours) {
            highest = Math.max(highest, hour.temp);
            lowest = Math.min(lowest, hour.temp);
        }
        // Row height is 1.6 × the text size; with 12dp text that is 19.2dp, so time and weather
        // baselines sit at 19.2dp and 38.4dp.
        float line = textPaint.getTextSize() * 1.6f;
        // The temperature band lies between the weather text and the temperature label at the bottom.
        float bandTop = line * 2.5f;
        float bandHeight = getHeight() - line * 2 - bandTop;
        // Math.max(1, …) keeps the scale finite when all hours share one temperature; every dot
        // then sits at bandTop. With a 130dp view the band is 130 − 38.4 − 48 = 43.6dp, so a
        // 30°–20° range gives 4.36dp per degree.
        float scale = bandHeight / Math.max(1, highest - lowest);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < hours.size(); i++) {
            Hour hour = hours.get(i);
            // Column centre: hour 0 at 28dp, hour 1 at 84dp.
            float x = itemWidth * (i + 0.5f);
            float y = bandTop + (highest - hour.temp) * scale;
            canvas.drawText(hour.time, x, line, textPaint);
            canvas.drawText(hour.weather, x, line * 2, textPaint);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, DisplayUtils.dpToPx(3), linePaint);
            canvas.drawText(hour.temp + "°", x, getHeight() - line / 2, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
