package com.mivaro.mobile.mp.snview.checkbox;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Tag of a checkbox: the props of one update batch (value, disabled, checked, color), applied
 * together when the batch ends.
 */
public class CheckboxProps extends SBaseViewTag {
    private String value;
    private boolean disabled;
    private boolean checked;
    private Integer color;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
