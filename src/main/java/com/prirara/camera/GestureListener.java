package com.prirara.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a single tap on the preview into IGestureListener.onListen at the tap's point.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final IGestureListener listener;

    GestureListener(IGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return listener.onListen((int) e.getX(), (int) e.getY());
    }
}
