package com.mivaro.mobile.mpaas.safekeyboard.safeinput;

/**
 * Told when the keyboard window shows and hides.
 */
interface KeyboardCallback {
    void onKeyboardShow();

    void onKeyboardHide();
}
