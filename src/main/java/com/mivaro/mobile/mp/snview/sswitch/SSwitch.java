package com.mivaro.mobile.mp.snview.sswitch;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The switch component.
 */
public class SSwitch extends SwitchCompat {
    public SSwitch(Context context) {
        super(context);
    }

    /** Sets the state; the checked listener hears it only when the state changes. */
    public void setOn(boolean on) {
        if (isChecked() != on) {
            super.setChecked(on);
        }
    }
}
