package com.mivaro.mobile.mp.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch points on the screen.
 */
public class TouchPointUtil {

    /** The screen (raw) position of every pointer of the event. */
    public static Point[] getCurrentPoints(MotionEvent event) {
        int count = event.getPointerCount();
        Point[] points = new Point[count];
        float offsetX = event.getRawX() - event.getX();
        float offsetY = event.getRawY() - event.getY();
        for (int i = 0; i < count; i++) {
            points[i] = new Point(Math.round(event.getX(i) + offsetX), Math.round(event.getY(i) + offsetY));
        }
        return points;
    }

    /** True when any of the screen points lies inside the view's area on the screen. */
    public static boolean isTouchPointInView(View view, Point[] points) {
        if (view == null || points == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        for (Point point : points) {
            if (rect.contains(point.x, point.y)) {
                return true;
            }
        }
        return false;
    }
}
