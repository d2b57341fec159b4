package com.ralnenix.karaoke.impls.ui.widget;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Moves a point from start to end along a quadratic Bézier curve bent toward the control point.
 */
public class PointEvaluator implements TypeEvaluator<Point> {
    private final Point control;

    public PointEvaluator(Point control) {
        this.control = control;
    }

    @Override
    public Point evaluate(float t, Point start, Point end) {
        float u = 1 - t;
        int x = (int) (u * u * start.x + 2 * t * u * control.x + t * t * end.x);
        int y = (int) (u * u * start.y + 2 * t * u * control.y + t * t * end.y);
        return new Point(x, y);
    }
}
