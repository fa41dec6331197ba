package com.calrizo.ad.nativeview.style;

public class LayoutSize {

    /**
     * -2 is WRAP_CONTENT when used directly as layout params.
     */
    private int width = -2;
    private int height = -2;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
