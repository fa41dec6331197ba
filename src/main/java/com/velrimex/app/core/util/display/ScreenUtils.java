/*
 * Returns the full display size in pixels from getRealMetrics, which includes the system bars, in
 * the current orientation.
 */
package com.velrimex.app.core.util.display;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息。
 */
public class ScreenUtils {

    /**
     * 屏幕的宽和高（px），{width, height}。
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
