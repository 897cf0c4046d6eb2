package com.mivaro.mobile.mp.snview.sradio;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Tag of a radio group: the value of the chosen radio.
 */
public class SRadioGroupProps extends SBaseViewTag {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
