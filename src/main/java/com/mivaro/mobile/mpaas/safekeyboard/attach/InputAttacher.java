package com.mivaro.mobile.mpaas.safekeyboard.attach;

import android.widget.EditText;

/**
 * Attaches the keyboard window to its edit text (focus and touch handling).
 */
public interface InputAttacher {
    void attach(EditText editText);
}
