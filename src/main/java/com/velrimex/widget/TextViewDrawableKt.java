/*
 * Tints all four relative compound drawables of a TextView with one solid color. SRC_IN keeps each
 * drawable's shape and alpha but replaces its pixels with the given color.
 */
package com.velrimex.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import kotlin.collections.ArraysKt;

public final class TextViewDrawableKt {

    public static final void setDrawableColor(TextView textView, int color) {
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        // 跳过未设置的（为 null 的）drawable
        for (Drawable drawable : ArraysKt.filterNotNull(drawables)) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }
}
