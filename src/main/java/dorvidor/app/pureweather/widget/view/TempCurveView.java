/*
 * Plots each day's maximum and minimum temperature from a Forecast list as two coloured series
 * spread across the full width, with dots and degree labels at every point. setForecastDataList
 * stores the list and refresh only redraws, since the width comes from the parent. onDraw takes
 * the highest tempMax and lowest tempMin as one shared range, so both series use one scale. It
 * fills x and y arrays per day, then calls drawSeries once per series before drawing the labels.
 * Each link between points is built by addSegment, which TempLineView overrides to use straight
 * lines.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velrimex.app.core.common.utils.DisplayUtils;

import dorvidor.app.pureweather.model.Forecast;

import java.util.List;

/**
 * 多日最高、最低气温的平滑曲线，每个点上标出温度
 */
public class TempCurveView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by both drawSeries calls, which reset it first.
     */
    private final Path path = new Path();
    private final int maxColor = Color.parseColor("#FFB74D");
    private final int minColor = Color.parseColor("#4FC3F7");
    private List<Forecast> forecasts;

    public TempCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(2));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.dpToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setForecastDataList(List<Forecast> forecasts) {
        this.forecasts = forecasts;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Joins two neighbouring points; the curve bends through the midpoint with a cubic.
     */
    protected void addSegment(Path path, float x0, float y0, float x1, float y1) {
        // Both control points share the middle x and keep the start and end y, so the curve leaves
        // and enters each point level. Example: (0,10) to (100,30) uses the controls (50,10) and
        // (50,30).
        float midX = (x0 + x1) / 2;
        path.cubicTo(midX, y0, midX, y1, x1, y1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the parent's width for exact or at-most specs, and returns 0 when
        // the width is unconstrained.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize((int) DisplayUtils.dpToPx(160), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (forecasts == null || forecasts.isEmpty()) {
            return;
        }
        int n = forecasts.size();
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        for (Forecast forecast : forecasts) {
            highest = Math.max(highest, forecast.tempMax);
            // The range spans tempMax to tempMin across all days, so the two series share one
            // vertical scale.
            lowest = Math.min(lowest, forecast.tempMin);
        }
        // Labels take one text line above the highest and below the lowest point.
        float label = textPaint.getTextSize() * 2;
        float top = label;
        // Example: a 160dp view with 12dp text leaves 160 − 48 = 112dp; a 30° to 10° range gives
        // 5.6dp per degree. Math.max(1, …) keeps the scale finite when the range is 0.
        float scale = (getHeight() - label * 2) / Math.max(1, highest - lowest);
        // Each day gets an equal column, with its point at the column's centre.
        float column = getWidth() / (float) n;
        float[] xs = new float[n];
        float[] maxYs = new float[n];
        float[] minYs = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = column * (i + 0.5f);
            maxYs[i] = top + (highest - forecasts.get(i).tempMax) * scale;
            minYs[i] = top + (highest - forecasts.get(i).tempMin) * scale;
        }
        drawSeries(canvas, xs, maxYs, maxColor);
        drawSeries(canvas, xs, minYs, minColor);
        for (int i = 0; i < n; i++) {
            // Maximum labels sit a third of a label height above their point, and minimum labels
            // two thirds below it, so they fit the margins left at the top and bottom.
            canvas.drawText(forecasts.get(i).tempMax + "°", xs[i], maxYs[i] - label / 3, textPaint);
            canvas.drawText(forecasts.get(i).tempMin + "°", xs[i], minYs[i] + label * 2 / 3, textPaint);
        }
    }

    /**
     * Needs at least one point, since moveTo reads index 0; onDraw returns early on an empty list.
     */
    private void drawSeries(Canvas canvas, float[] xs, float[] ys, int color) {
        linePaint.setColor(color);
        // linePaint is shared and left in fill style by the previous call, so the stroke style is
        // set again each time.
        linePaint.setStyle(Paint.Style.STROKE);
        path.reset();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            addSegment(path, xs[i - 1], ys[i - 1], xs[i], ys[i]);
        }
        canvas.drawPath(path, linePaint);
        // Switches to fill so the point dots are solid.
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < xs.length; i++) {
            canvas.drawCircle(xs[i], ys[i], DisplayUtils.dpToPx(3), linePaint);
        }
    }
}
