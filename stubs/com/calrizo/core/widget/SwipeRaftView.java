/*
 * Stand-in for the ad SDK's swipe prompt (the SDK's core is not in this tree): a plain view; a
 * drag on a bound view at least the minimum distance long reports one slide per gesture.
 */
package com.calrizo.core.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class SwipeRaftView extends View {

    public interface SlideListener {
        void onSlide();
    }

    private float minDistance;
    private SlideListener listener;
    private float downX, downY;
    private boolean slid;

    public SwipeRaftView(Context context) {
        super(context);
    }

    public SwipeRaftView(Context context, boolean showPrompt) {
        super(context);
    }

    public void setSwipeMinDistance(float distance) {
        this.minDistance = distance;
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * consume: whether the touch events stop at the bound view.
     */
    public void bindTouchView(View view, final boolean consume) {
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    slid = false;
                } else if (!slid && listener != null && Math.hypot(event.getX() - downX, event.getY() - downY) >= minDistance
                        && (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)) {
                    slid = true;
                    listener.onSlide();
                }
                return consume;
            }
        });
    }
}
