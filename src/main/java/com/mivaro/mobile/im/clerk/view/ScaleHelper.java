package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touches into the drag, pinch and fling gestures of a GestureListener.
 */
class ScaleHelper implements ScaleGestureDetector.OnScaleGestureListener {

    private final GestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;

    private VelocityTracker velocityTracker;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private ScaleHelper(Context context, GestureListener listener) {
        this.listener = listener;
        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    static ScaleHelper create(Context context, GestureListener listener) {
        return new ScaleHelper(context, listener);
    }

    /** @return true, the touch was taken */
    boolean onTouch(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = x;
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                if (scaleDetector.isInProgress() || ev.getPointerCount() > 1) {
                    lastX = x;
                    lastY = y;
                    break;
                }
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    listener.onFling(lastX, lastY, -velocityTracker.getXVelocity(),
                            -velocityTracker.getYVelocity());
                }
                recycle();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycle() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
