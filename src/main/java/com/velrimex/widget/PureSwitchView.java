/*
 * Custom-drawn switch built on a checkbox. Layout computes a rounded track and the thumb's left
 * and right end positions. onDraw outlines the track and draws a circle at thumbX, and setChecked
 * animates thumbX between the two ends. The circle's size and color follow how far thumbX has
 * travelled: it shrinks to nothing at the track's middle, grows again toward either end, and takes
 * the checked color once past halfway. The view always measures 52 by 27 dp, whatever the parent
 * allows.
 */
package com.velrimex.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatCheckBox;

public class PureSwitchView extends AppCompatCheckBox {

    /** 轨道绘制区域 */
    private RectF trackRect;
    /** 轨道圆角半径 */
    private float trackRadius;
    /** 滑块圆角半径 */
    private float thumbRadius;
    /** 滑块滚动左终点 */
    private float uncheckedX;
    /** 滑块滚动右终点 */
    private float checkedX;
    // 滑块动态位置
    private float thumbX;
    private float centerY;
    private Paint paint;
    private int percent;
    /** 滑块值小于 50 时轨道未选中背景色 */
    private int uncheckedColor = 0x66888888;
    /** 轨道空心框线颜色，默认轨道未选中背景色 */
    private int strokeColor = uncheckedColor;
    /** 滑块值大于 50 时轨道选中背景色，默认主色 */
    private int checkedColor;
    private int trackHeight;
    private int padding;
    private int thumbInset;
    /**
     * True only while the animator runs; during that time onDraw leaves thumbX to the animator
     * instead of pinning a checked switch to checkedX.
     */
    private boolean animating = false;
    /** 正在运行的滑块动画，再次切换时先取消 */
    private ValueAnimator animator;

    public PureSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PureSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Taken from the theme's colorPrimary.
        checkedColor = AppListHelper.getColorPrimary(getContext());
        initPaint();
    }

    private void animateTo(float toX) {
        // Before the first layout, checkedX and uncheckedX are still 0, so a setChecked call made
        // during inflation is skipped here; once laid out, onDraw places a checked switch at
        // checkedX.
        if (toX == 0) {
            return;
        }
        // Starts from the current thumbX, so a toggle during a running animation continues from
        // the thumb's present position once the running one is cancelled.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(thumbX, toX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also fires after cancel, so a replaced animator clears the flag before the new
                // animator's onAnimationStart sets it again.
                animating = false;
            }
        });
        animator.start();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * 转像素整数
     */
    protected int dpToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制空心轨道背景
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(1));
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, paint);

        // Layout resets thumbX to the left end, so without this pin a checked switch would be
        // drawn unchecked after a relayout.
        if (isChecked() && !animating) {
            thumbX = checkedX;
        }

        // 百分比范围区间：[0, 1]
        float percentRange = (thumbX - uncheckedX) / (checkedX - uncheckedX);
        // At 1x density the ends are 13 and 39. thumbX 26 gives percentRange 0.5 and percent 50,
        // which still uses the unchecked color; any position past the midpoint switches to
        // checkedColor.
        percent = (int) (percentRange * 100);
        // 绘制滑块
        if (percent > 50) {
            // 选中
            paint.setColor(checkedColor);
        } else {
            // 未选中和半透明都为此颜色
            paint.setColor(uncheckedColor);
        }
        paint.setStyle(Paint.Style.FILL);

        // 开始以及结束时滚动滑块半径要进行动态调整（从小到大，从大到小）
        // 以中间为放大开始、两端为缩小终点；故绘制圆半径为指针距离中间的间距比例 * 2 * 滑块初始半径
        float radius = Math.abs(0.5f - percentRange) * 2 * thumbRadius;
        canvas.drawCircle(thumbX, centerY, radius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            padding = dpToPx(3);
            trackHeight = getMeasuredHeight() - padding * 2;
            thumbInset = dpToPx(4);
            // This is integer division before the float assignment. The 27 dp height gives
            // trackHeight 21, so trackRadius is 10, not 10.5.
            trackRadius = trackHeight / 2;
            thumbRadius = trackRadius - thumbInset;
            trackRect = new RectF(
                    padding,
                    padding,
                    getMeasuredWidth() - padding,
                    padding + trackHeight
            );
            // 因为 trackRadius 等于 trackHeight 的一半，所以 checkedX 即是轨道右边缩进半个 trackHeight 的值
            checkedX = trackRect.right - trackRadius;
            uncheckedX = trackRect.left + trackRadius;
            // Each layout change puts the thumb back at the left end, discarding any animated
            // position.
            thumbX = uncheckedX;
            // trackRect.centerY 是轨道中心 Y，也即滑块的中心 Y
            centerY = trackRect.centerY();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(dpToPx(52), dpToPx(27));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
        // The animation starts from the current thumbX, so a toggle mid-animation reverses
        // smoothly from where the thumb is.
        animateTo(checked ? checkedX : uncheckedX);
    }
}
