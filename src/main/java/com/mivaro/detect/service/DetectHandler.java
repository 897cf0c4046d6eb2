package com.mivaro.detect.service;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Sees the touches of one page (called from its dispatchTouchEvent) and records the down, move
 * and up points for the risk check.
 */
public class DetectHandler {

    private final String mPage;

    public DetectHandler(Activity activity) {
        mPage = activity.getClass().getSimpleName();
    }

    public void invoke(MotionEvent event) {
        if (event == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            GestureUtils.record(mPage, event);
        }
    }
}
