/*
 * Opens the soft keyboard for one EditText when the countdown ends; ticks do nothing.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputTimer extends CountDownTimer {

        private InputMethodManager inputMethodManager;
        private EditText editText;

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            inputMethodManager.showSoftInput(editText, 0);
        }

        protected SoftInputTimer(InputMethodManager inputMethodManager, EditText editText) {
            // With zero duration, CountDownTimer's start() calls onFinish at once, so the keyboard
            // is requested as soon as the timer starts.
            super(0, 0);
            this.inputMethodManager = inputMethodManager;
            this.editText = editText;
        }
    }
