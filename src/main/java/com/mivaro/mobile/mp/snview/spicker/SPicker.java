package com.mivaro.mobile.mp.snview.spicker;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * The picker component: a box holding the picked value that a form submits.
 */
public class SPicker extends ReactViewGroup {
    private SPickerValue value;

    public SPicker(Context context) {
        super(context);
    }

    public SPickerValue getValue() {
        return value;
    }

    public void setValue(SPickerValue value) {
        this.value = value;
    }
}
