/*
 * Draws the day's sun path as a dashed upper half-oval over a baseline, with the sunrise and
 * sunset times under its two ends. A sun disc is placed on the arc by the current clock time.
 * setSunTime stores the two "HH:mm" strings and refresh redraws. onDraw always draws the arc and
 * baseline, but draws the labels and sun only once both times are set. The sun's place comes from
 * minutes since midnight, turned into a clamped fraction of the span from sunrise to sunset and
 * then into an angle from 0 to π along the arc.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrimex.app.core.common.utils.DisplayUtils;

import java.util.Calendar;

/**
 * 日出日落：一段虚线圆弧，太阳按当前时间在日出与日落之间的位置画在弧上
 */
public class SunView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float sunRadius = DisplayUtils.dpToPx(8);
    private final RectF arcBounds = new RectF();
    /** Null until setSunTime; the view is drawn once before the weather arrives. */
    private String sunrise;
    private String sunset;

    public SunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(1));
        arcPaint.setColor(Color.parseColor("#99FFFFFF"));
        arcPaint.setPathEffect(new DashPathEffect(new float[]{DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(3)}, 0));
        sunPaint.setColor(Color.parseColor("#FFC107"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.dpToPx(12));
    }

    /**
     * 日出、日落时间，格式 "HH:mm"
     */
    public void setSunTime(String sunrise, String sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * "06:30" becomes 6 × 60 + 30 = 390; spaces around either part are trimmed. A string with no
     * colon throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the arc by the sun's radius plus 4dp, so the disc stays inside the view at both
        // ends and at the top.
        float pad = sunRadius + DisplayUtils.dpToPx(4);
        float textHeight = textPaint.getTextSize() + DisplayUtils.dpToPx(4);
        // Baseline y; the strip below it holds the time labels.
        float base = getHeight() - textHeight;
        // The upper half of this oval is the sun's path, from sunrise on the left to sunset on the right.
        arcBounds.set(pad, pad, getWidth() - pad, base * 2 - pad);
        // Android measures angles clockwise from 3 o'clock, so sweeping 180° from 180° runs left,
        // over the top, and ends on the right.
        canvas.drawArc(arcBounds, 180, 180, false, arcPaint);
        canvas.drawLine(0, base, getWidth(), base, arcPaint);
        if (sunrise == null || sunset == null) {
            return;
        }
        canvas.drawText(sunrise, pad, getHeight() - DisplayUtils.dpToPx(4), textPaint);
        // The sunset label is right-aligned by subtracting its measured width from the right
        // inset.
        canvas.drawText(sunset, getWidth() - pad - textPaint.measureText(sunset), getHeight() - DisplayUtils.dpToPx(4), textPaint);

        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int rise = toMinutes(sunrise);
        int set = toMinutes(sunset);
        // Before sunrise the sun waits at the left end, after sunset at the right end.
        float fraction = Math.max(0, Math.min(1, (minutes - rise) / (float) (set - rise)));
        double angle = Math.PI * fraction;
        // cos gives x: angle 0 puts the sun at the left end (pad), π/2 at the centre, and π at the
        // right end.
        float x = (float) (arcBounds.centerX() - arcBounds.width() / 2 * Math.cos(angle));
        // sin gives the height above the baseline, reaching base − pad at π/2, so the disc follows
        // the oval's top.
        float y = (float) (base - (base - pad) * Math.sin(angle));
        canvas.drawCircle(x, y, sunRadius, sunPaint);
    }
}
