/*
 * Stand-in for the ad SDK's click simulator (the SDK's core is not in this tree): sends a down and
 * an up touch event at the given points to the view.
 */
package com.calrizo.biz.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class ViewClickUtils {

    public static void simulateClick(int downX, int downY, int upX, int upY, View view, boolean performClick) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, downY, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, upX, upY, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        if (performClick) {
            view.performClick();
        }
    }
}
