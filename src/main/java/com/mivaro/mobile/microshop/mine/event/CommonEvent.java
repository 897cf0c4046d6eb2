package com.mivaro.mobile.microshop.mine.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Bus event that carries a status code and an optional payload. Receivers tell the events apart by
 * the status and cast the payload to what the sender put in.
 */
public class CommonEvent<T> extends SuningEvent {

    private int status;

    private T value;

    public CommonEvent(int status, T value) {
        this.status = status;
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public T getValue() {
        return value;
    }
}
