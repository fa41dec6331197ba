/*
 * Converts dp to pixels with the system display metrics; at density 2.0, 16 dp gives 32 px.
 */
package com.velrimex.app.core.common.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算。
 */
public class DisplayUtils {

    /**
     * dp 转 px，按系统屏幕密度计算。
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
