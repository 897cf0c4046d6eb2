package com.mivaro.mobile.mp.snview.sswitch;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Tag of a switch: its checked state.
 */
public class SSwtichTag extends SBaseViewTag {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
