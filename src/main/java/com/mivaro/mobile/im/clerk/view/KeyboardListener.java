package com.mivaro.mobile.im.clerk.view;

/**
 * Told by KeyboardLayout of the soft keyboard: -1 first layout, -3 shown, -2 hidden.
 */
public interface KeyboardListener {

    void onKeyboardState(int state);
}
