/*
 * Static helpers that open or close the soft keyboard for a given view through the input method
 * service.
 */
package com.mivaro.mobile.microshop.category.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * 弹出键盘
     */
    public static void showKeyboard(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The view must hold focus before showSoftInput, because the keyboard attaches to the
        // focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Hiding uses the window token, so the view only needs to be attached to a window, not
        // focused.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
