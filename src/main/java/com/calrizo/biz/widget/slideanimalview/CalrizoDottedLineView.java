/*
 * Draws a white dashed stroke along a path whose shape depends on the slide type. Type 23 gives a
 * downward-bowed curve across the middle third, and type 22 gives a straight line from the centre
 * toward the right edge. Sizes come from layout and the height from setPathPosY, and the path
 * changes only through buildPath, which setSlideType calls.
 */
package com.calrizo.biz.widget.slideanimalview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CalrizoDottedLineView extends View {
    private Path path;
    private Paint paint;
    private int pathPosY;
    private int segmentWidth;
    private int viewWidth;
    private int slideType = 23;

    public CalrizoDottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        path = new Path();// 路径
        paint = new Paint();// 画笔
        paint.setColor(Color.WHITE);// 颜色
        paint.setStyle(Paint.Style.STROKE);// 空心
        // Dashes and gaps are each 15 px long, and the stroke is 5 px wide.
        DashPathEffect effect = new DashPathEffect(new float[]{15, 15, 15, 15}, 1);// 虚线
        paint.setPathEffect(effect);
        paint.setStrokeWidth(5);// 宽度
    }

    /**
     * Rebuilds the path from scratch, so repeated calls draw one copy of the segments.
     */
    public void buildPath() {
        if (path != null) {
            path.reset();
            // Example width 900: the curve runs from x 300 to x 600 with its control point at x
            // 450, 70 px below the line. Any other type leaves the path empty.
            if (slideType == 23) {
                path.moveTo(segmentWidth, pathPosY);// 起点
                path.quadTo(viewWidth / 2, pathPosY + 70, segmentWidth * 2, pathPosY);// 控制点和终点之间画曲线
            } else if (slideType == 22) {
                path.moveTo(viewWidth / 2, pathPosY);// 起点
                // Ends 50 px short of the right edge.
                path.lineTo(viewWidth - 50, pathPosY);// 画直线到终点
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        // buildPath reads this value, so it must run after layout to use the current width.
        segmentWidth = viewWidth / 3;
    }

    public void setPathPosY(int pathPosY) {
        // Takes effect on the next buildPath call.
        this.pathPosY = pathPosY;
    }

    public void setSlideType(int slideType) {
        this.slideType = slideType;
        buildPath();
    }
}
