/*
 * Stand-in for the ad SDK's path-animation point (the SDK's core is not in this tree): a point,
 * or the end of a quadratic curve with its control point.
 */
package com.calrizo.biz.widget.slideanimalview.anim;

public class PathPoint {
    float x, y;
    float controlX, controlY;
    boolean curve;

    PathPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
