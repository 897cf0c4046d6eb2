package com.mivaro.mmds.callback;

import android.view.MotionEvent;

/**
 * Hears the touches and focus changes of a hooked window; key names the window.
 */
public interface TouchEventListener {

    void onMotionEvent(String key, MotionEvent event);

    void onFocusChanged(String key, boolean hasFocus);
}
