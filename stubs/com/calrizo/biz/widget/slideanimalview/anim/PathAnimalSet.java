/*
 * Stand-in for the ad SDK's animation path (the SDK's core is not in this tree): the points of a
 * move, line and quadratic-curve path in order.
 */
package com.calrizo.biz.widget.slideanimalview.anim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PathAnimalSet {
    private final List<PathPoint> points = new ArrayList<PathPoint>();

    public void moveTo(int x, int y) {
        points.add(new PathPoint(x, y));
    }

    public void lineTo(int x, int y) {
        points.add(new PathPoint(x, y));
    }

    public void quadTo(int controlX, int controlY, int x, int y) {
        PathPoint point = new PathPoint(x, y);
        point.controlX = controlX;
        point.controlY = controlY;
        point.curve = true;
        points.add(point);
    }

    public Collection<PathPoint> getPoints() {
        return points;
    }
}
