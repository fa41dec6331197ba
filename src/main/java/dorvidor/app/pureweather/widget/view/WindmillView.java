/*
 * Draws a white windmill: a pole from the hub down to the bottom edge, three curved blades turned
 * by a shared angle, and a hub disc. While windLevel is above 0, each frame advances the angle and
 * schedules the next frame, so it spins continuously. setWindLevel(0) stops the spinning after the
 * frame already being drawn.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 风车：风力等级越高，叶片转得越快；等级 0 不转
 */
public class WindmillView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path blade = new Path();
    private int windLevel;
    private float angle;

    public WindmillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        // The hub sits at 40% of the height, leaving the lower part for the pole.
        float cy = getHeight() * 0.4f;
        // The blade length fits within the smaller of half the width and the hub height, so the
        // upward blade stays inside the view.
        float length = Math.min(cx, cy) * 0.95f;
        float width = length * 0.12f;

        // 支柱
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx, getHeight(), paint);

        // 三片叶片，各相隔 120°
        blade.reset();
        blade.moveTo(cx, cy);
        // One blade pointing straight up: out to the tip along a bulge on the right, then back to
        // the hub along a slimmer bulge on the left.
        blade.quadTo(cx + width * 1.5f, cy - length * 0.5f, cx, cy - length);
        blade.quadTo(cx - width, cy - length * 0.5f, cx, cy);
        for (int i = 0; i < 3; i++) {
            // save and restore undo each rotation, so the three turns don't add up.
            canvas.save();
            canvas.rotate(angle + i * 120, cx, cy);
            canvas.drawPath(blade, paint);
            canvas.restore();
        }
        canvas.drawCircle(cx, cy, width, paint);

        if (windLevel > 0) {
            // Two degrees a frame per level.
            angle = (angle + windLevel * 2) % 360;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
