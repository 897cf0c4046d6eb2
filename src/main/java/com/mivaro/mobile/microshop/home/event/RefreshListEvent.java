package com.mivaro.mobile.microshop.home.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * 功能：商品排列方式的修改
 * Posted when one list switches between one and two columns, so the other lists follow; the
 * status is the new arrangement as the posting list names it.
 */
public class RefreshListEvent extends SuningEvent {

    private final boolean status;

    public RefreshListEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
