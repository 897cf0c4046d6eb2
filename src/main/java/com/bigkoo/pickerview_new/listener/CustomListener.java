package com.bigkoo.pickerview_new.listener;

import android.view.View;

/**
 * Hands the picker's custom layout (set with TimePickerView.Builder.setLayoutRes) to the caller,
 * which wires its own buttons and title.
 */
public interface CustomListener {
    void customLayout(View v);
}
