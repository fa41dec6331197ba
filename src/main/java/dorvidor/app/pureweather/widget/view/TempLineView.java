/*
 * Draws the same two-series temperature chart as TempCurveView, but addSegment joins each point to
 * the next with a straight line instead of a cubic.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 多日最高、最低气温的折线：与 {@link TempCurveView} 相同，只是点与点之间用直线相连
 */
public class TempLineView extends TempCurveView {

    public TempLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addSegment(Path path, float x0, float y0, float x1, float y1) {
        path.lineTo(x1, y1);
    }
}
