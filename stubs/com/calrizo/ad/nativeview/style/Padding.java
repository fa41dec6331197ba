/*
 * Stand-in for the ad SDK's template padding (the SDK's core is not in this tree): four sides in
 * pixels, all 0.
 */
package com.calrizo.ad.nativeview.style;

public class Padding {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
