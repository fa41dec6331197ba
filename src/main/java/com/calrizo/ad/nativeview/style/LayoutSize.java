/*
 * Width and height layout values, both WRAP_CONTENT by default; only getters are defined.
 */
package com.calrizo.ad.nativeview.style;

import android.view.ViewGroup;

public class LayoutSize {

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
