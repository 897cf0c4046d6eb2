package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pan and pinch zoom of a ClipImageView: both move its suppMatrix, between the base scale (1)
 * and MAX_SCALE; a double tap zooms in to MID_SCALE or back to 1, a frame at a time.
 */
class ClipTouchHandler extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ClipImageView view;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    ClipTouchHandler(ClipImageView view, Context context) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
    }

    boolean onTouchEvent(MotionEvent event) {
        if (view.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = view.getScale();
        float factor = detector.getScaleFactor();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        view.suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        view.updateDisplayMatrix();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.suppMatrix.postTranslate(-distanceX, -distanceY);
        view.updateDisplayMatrix();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float target = view.getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
        view.postFrame(view, new ZoomStep(target, e.getX(), e.getY()));
        return true;
    }

    /** Moves the zoom an eighth of the way per frame until it reaches the target. */
    private class ZoomStep implements Runnable {

        private final float target;
        private final float focusX;
        private final float focusY;

        ZoomStep(float target, float focusX, float focusY) {
            this.target = target;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            float scale = view.getScale();
            float next = scale + (target - scale) / 8f;
            if (Math.abs(target - next) < 0.01f) {
                next = target;
            }
            float factor = next / scale;
            view.suppMatrix.postScale(factor, factor, focusX, focusY);
            view.updateDisplayMatrix();
            if (next != target) {
                view.postFrame(view, this);
            }
        }
    }
}
