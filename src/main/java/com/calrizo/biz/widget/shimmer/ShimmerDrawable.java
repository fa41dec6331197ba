/*
 * Paints a moving gradient band over its bounds, with the base colour on both sides and the
 * highlight in the middle. The constructor makes an endlessly repeating 0 to 1 animator invalidate
 * the drawable on each frame. setShimmer supplies the colours and duration, start and stop drive
 * the animator, and draw turns the current fraction into the band's position.
 */
package com.calrizo.biz.widget.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Sweeps a highlight band across its bounds from left to right while running.
 */
public class ShimmerDrawable extends Drawable {

    private final Paint paint = new Paint();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private ShimmerConfig shimmer;

    public ShimmerDrawable() {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> invalidateSelf());
    }

    public void setShimmer(ShimmerConfig shimmer) {
        this.shimmer = shimmer;
        if (shimmer != null) {
            animator.setDuration(shimmer.duration);
        }
        invalidateSelf();
    }

    public void start() {
        // Without a config there is nothing to draw, and the isStarted check keeps a second call
        // from restarting a sweep midway.
        if (shimmer != null && !animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        animator.cancel();
    }

    /**
     * Resumes the sweep when the host comes back on screen, if one is set.
     */
    public void maybeStartShimmer() {
        start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (shimmer == null || getBounds().isEmpty()) {
            return;
        }
        float width = getBounds().width();
        // The band is one width wide and travels two widths: for a width of 200, a value of 0 puts
        // it at -200..0, 0.5 at 0..200 and 1 at 200..400, and CLAMP paints everything outside the
        // band in the base colour.
        float x = -width + 2 * width * (Float) animator.getAnimatedValue();
        paint.setShader(new LinearGradient(x, 0, x + width, 0,
                new int[]{shimmer.baseColor, shimmer.highlightColor, shimmer.baseColor}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
