/*
 * Callback that SNSafeEditText invokes with itself when its confirm action fires.
 */
package com.mivaro.mobile.mpaas.safekeyboard.safeinput;

import android.view.View;

public interface OnConfirmClickedListener {
    void onConfirmClicked(View view);
}
