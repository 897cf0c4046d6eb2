/*
 * Shows the soft keyboard for an EditText when the countdown finishes.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputTimer extends CountDownTimer {
    private EditText editText;
    private InputMethodManager inputMethodManager;

    protected SoftInputTimer(InputMethodManager inputMethodManager, EditText editText) {
        // A zero duration means start() goes straight to onFinish and there are no ticks.
        super(0L, 0L);
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Flag 0 requests the keyboard with no extra show options.
        inputMethodManager.showSoftInput(editText, 0);
    }

}
