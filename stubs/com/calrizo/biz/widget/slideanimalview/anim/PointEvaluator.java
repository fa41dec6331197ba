/*
 * Stand-in for the ad SDK's path-point evaluator (the SDK's core is not in this tree): moves along
 * a line, or along the quadratic curve when the end point has a control point.
 */
package com.calrizo.biz.widget.slideanimalview.anim;

import android.animation.TypeEvaluator;

public class PointEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
        if (end.curve) {
            float u = 1 - t;
            return new PathPoint(u * u * start.x + 2 * t * u * end.controlX + t * t * end.x,
                    u * u * start.y + 2 * t * u * end.controlY + t * t * end.y);
        }
        return new PathPoint(start.x + t * (end.x - start.x), start.y + t * (end.y - start.y));
    }
}
