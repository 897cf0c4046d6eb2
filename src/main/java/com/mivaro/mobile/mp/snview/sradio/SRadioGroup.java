package com.mivaro.mobile.mp.snview.sradio;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * The radio-group component: holds SRadio children; the chosen value is in its SRadioGroupProps.
 */
public class SRadioGroup extends ReactViewGroup {
    public SRadioGroup(Context context) {
        super(context);
    }
}
