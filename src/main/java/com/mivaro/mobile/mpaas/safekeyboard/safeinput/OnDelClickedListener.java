package com.mivaro.mobile.mpaas.safekeyboard.safeinput;

import android.view.View;

/**
 * Told when the delete key of the safe keyboard is pressed in an SNSafeEditText.
 */
public interface OnDelClickedListener {
    void onDelClicked(View v);
}
