/*
 * Stand-in for the ad SDK's ad size (the SDK's core is not in this tree): width and height in pixels.
 */
package com.calrizo.ad.model;

public class AdSize {
    private int width;
    private int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
