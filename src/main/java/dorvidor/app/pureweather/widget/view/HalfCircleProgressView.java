/*
 * Draws a half-circle gauge: a full top-half track arc, a progress arc in proportion to
 * currentValue / maxValue, and the current value as centred text. onMeasure picks the size and
 * then calls updateArcBounds, which builds the arc rectangle and stroke widths, so onDraw depends
 * on measurement having run first. setValue stores a target and resets the shown value to 0. Each
 * onDraw then raises the shown value by 5 and posts another frame until it reaches the target,
 * which gives a count-up animation.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.velrimex.app.core.common.utils.DisplayUtils;

/**
 * 半圆形进度条
 */

public class HalfCircleProgressView extends View {

    private int measuredWidth;
    private int measuredHeight;
    private int firstColor;// 第一圈的颜色
    private int secondColor;// 第二圈的颜色
    private Paint firstPaint;
    private Paint secondPaint;
    private Context context;
    private float sweepAngle;
    private Rect textBounds;
    private Paint textPaint;
    private int targetValue;   // 设置目标值
    private float maxValue; // 设置最大值
    private int currentValue; // 当前值
    private RectF arcBounds;

    public HalfCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstColor = Color.WHITE;
        secondColor = Color.parseColor("#4FFFFFFF");
        targetValue = 0;
        maxValue = 0;
        currentValue = 0;
        sweepAngle = 0;
        this.context = context;

        firstPaint = new Paint();
        firstPaint.setStyle(Paint.Style.STROKE);
        firstPaint.setAntiAlias(true);
        firstPaint.setColor(firstColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.dpToPx(16));
        textPaint.setColor(Color.WHITE);

        secondPaint = new Paint();
        secondPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(secondColor);
    }

    private void updateArcBounds() {
        // The oval spans the inner 80% of the width, and its bottom sits at 0.9 × twice (height −
        // 7.5 dp), so only its top half falls inside the view. At 200 × 100 px, with 7.5 dp equal
        // to 10 px, the bounds run from 20,10 to 180,162. Strokes are 7% of the width, here 14 px.
        arcBounds = new RectF(measuredWidth * 0.1f, measuredHeight * 0.1f, measuredWidth * 0.9f, (measuredHeight - DisplayUtils.dpToPx(7.5f)) * 2 * 0.9f);
        firstPaint.setStrokeWidth(measuredWidth * 0.07f);
        firstPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setStrokeWidth(measuredWidth * 0.07f);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * setValue and the colour setters do not redraw on their own; call this to show their effect.
     */
    public void refresh() {
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstPaint.setColor(firstColor);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setSecondColor(int secondColor) {
        this.secondPaint.setColor(secondColor);
    }

    /**
     * 设置目标值
     * @param targetValue 目标值
     */
    public void setValue(int targetValue) {
        // Negative targets are clamped to 0. currentValue restarts at 0, so the count-up replays
        // from zero on every call.
        if (targetValue < 0) {
            this.targetValue = 0;
        } else {
            this.targetValue = targetValue;
        }
        this.currentValue = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景圆弧
        // Starting at 180° and sweeping 180° draws the top half, from left to right.
        canvas.drawArc(arcBounds, 180, 180, false, secondPaint);

        // 进度圆弧
        sweepAngle = currentValue / maxValue * 180;
        // With maxValue 200 and currentValue 50 the sweep is 45°, and values past the maximum are
        // capped at a full 180°. If maxValue is still 0, the quotient is infinite or NaN, which
        // fails this test, so the full arc is drawn.
        if (sweepAngle <= 180) {
            canvas.drawArc(arcBounds, 180, sweepAngle, false, firstPaint);
        } else {
            canvas.drawArc(arcBounds, 180, 180, false, firstPaint);
        }

        // 绘制文字
        String content = String.valueOf(currentValue);
        textBounds = new Rect();
        textPaint.getTextBounds(content, 0, content.length(), textBounds);
        // The text is centred horizontally, with its baseline half the text height above the
        // bottom edge.
        canvas.drawText(content, 0, content.length(), measuredWidth / 2 - (textBounds.width() / 2), measuredHeight - textBounds.height() / 2, textPaint);

        // 执行动画
        if (currentValue < targetValue) {
            // Steps of 5 are capped at the target. For a target of 12, the shown values go 0, 5,
            // 10, 12, and then no more frames are posted.
            currentValue = currentValue + 5;
            if (currentValue > targetValue) {
                currentValue = targetValue;
            }
            // Schedules the next animation frame; the chain stops once currentValue equals
            // targetValue.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置宽度
        measuredWidth = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact spec wins. Otherwise the width defaults to 100 dp, capped by an AT_MOST limit.
        if (specMode == MeasureSpec.EXACTLY) {// 明确指定了
            measuredWidth = specSize;
        } else {// 没有指定大小
            // 测量内容大小
            measuredWidth = (int) DisplayUtils.dpToPx(100);

            if (specMode == MeasureSpec.AT_MOST) {// 不超过父窗口给的大小

                measuredWidth = Math.min(measuredWidth, specSize);
            }
        }

        // 设置高度
        measuredHeight = 0;
        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);
        // Unless the spec is exact, the height defaults to half the width plus 5 dp (100 dp wide
        // gives 55 dp), capped under AT_MOST.
        if (specMode == MeasureSpec.EXACTLY) {// 明确指定了
            measuredHeight = specSize;
        } else {  // 没有指定大小
            // 测量内容大小
            measuredHeight = (int) (measuredWidth / 2 + DisplayUtils.dpToPx(5));

            if (specMode == MeasureSpec.AT_MOST) {// 不超过父窗口给的大小
                measuredHeight = Math.min(measuredHeight, specSize);
            }
        }
        // Arc bounds and stroke widths are rebuilt after every measure pass, so they follow the
        // final size.
        setMeasuredDimension(measuredWidth, measuredHeight);
        // 更新圆弧边界
        updateArcBounds();
    }
}
