/*
 * Event object carrying one integer type, set by its constructor and read back through
 * getExtraType; TYPE_PUSH_DIALOG is 110.
 */
package com.mivaro.mobile.microshop.mine.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

public class PushDialogEvent extends SuningEvent {
    public static final int TYPE_PUSH_DIALOG = 110;

    private int extraType = TYPE_PUSH_DIALOG;


    public PushDialogEvent(int extraType) {
        this.extraType = extraType;
    }

    public int getExtraType() {
        return extraType;
    }
}
