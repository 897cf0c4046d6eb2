package com.mivaro.mmds.hook;

import android.view.MotionEvent;
import android.view.View;

public class NoOpTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false never consumes the event, so the view's own touch handling still runs.
        return false;
    }
}
