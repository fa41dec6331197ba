/*
 * Wraps its children in a frame that paints a shimmer drawable over them. Construction reads
 * styled attributes into a ShimmerConfig builder, picking the colored builder when the colored
 * attribute is true, and hands the result to setShimmer, which also turns a hardware layer on or
 * off. Layout sizes the drawable to the whole view, drawing paints it after the children, and
 * attaching and detaching start and stop its animation.
 */
package com.calrizo.biz.widget.shimmer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calrizo.R;

public class CalrizoShimmerFrameLayout extends FrameLayout {

    private final Paint paint = new Paint();
    private final ShimmerDrawable shimmerDrawable = new ShimmerDrawable();

    private boolean shimmerVisible = true;

    public CalrizoShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A FrameLayout starts with its will-not-draw flag set, and clearing it makes the view
        // take part in drawing. Registering as the drawable's callback, together with
        // verifyDrawable below, lets the drawable's invalidations redraw this view.
        setWillNotDraw(false);
        shimmerDrawable.setCallback(this);

        // With no XML attributes, the default builder's output is used.
        if (attrs == null) {
            setShimmer(new ShimmerConfig.ShimmerConfigBuilder().build());
            return;
        }

        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.CalrizoShimmerFrameLayout, 0, 0
        );

        try {
            ShimmerConfig.ShimmerConfigBuilder builder;
            // Colored mode needs the attribute to be both present and true, and a false or missing
            // value falls back to the plain builder.
            if (attributeArray.hasValue(R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_colored) && attributeArray.getBoolean(R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_colored, false)) {
                builder = new ShimmerConfig.ColoredShimmerConfig();
            } else {
                builder = new ShimmerConfig.ShimmerConfigBuilder();
            }
            setShimmer(builder.consumeAttributes(attributeArray).build());
        } finally {
            // Recycled in finally so the typed array goes back even if reading an attribute
            // throws.
            attributeArray.recycle();
        }
    }

    /**
     * Sets the shimmer wrapping this view.
     */
    public CalrizoShimmerFrameLayout setShimmer(ShimmerConfig shimmer) {
        shimmerDrawable.setShimmer(shimmer);

        // A null config, or one that does not need a layer, turns layer rendering off; otherwise a
        // hardware layer is composited with this view's paint.
        if (shimmer != null && shimmer.needsLayer) {
            setLayerType(LAYER_TYPE_HARDWARE, paint);
        } else {
            setLayerType(LAYER_TYPE_NONE, null);
        }

        return this;
    }

    /**
     * Starts the shimmer animation.
     */
    public void startShimmer() {
        shimmerDrawable.start();
    }

    /**
     * Stops the shimmer animation.
     */
    public void stopShimmer() {
        shimmerDrawable.stop();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the shimmer lies over them.
        if (shimmerVisible) {
            shimmerDrawable.draw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        shimmerDrawable.maybeStartShimmer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds start at 0,0 because the canvas in dispatchDraw already uses this view's own
        // coordinates.
        int width = getWidth();
        int height = getHeight();
        shimmerDrawable.setBounds(0, 0, width, height);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == shimmerDrawable;
    }
}
