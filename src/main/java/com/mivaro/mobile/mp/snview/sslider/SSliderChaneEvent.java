/*
 * Carries a slider's value to JavaScript when a drag ends, under the name "onbindchange",
 * addressed to the view's tag with a payload of the form {detail: {value}}.
 */
package com.mivaro.mobile.mp.snview.sslider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class SSliderChaneEvent extends Event<SSliderChaneEvent> {
    public static final String EVENT_NAME = "onbindchange";

    private final double mValue;

    public SSliderChaneEvent(int viewId, double value) {
        super(viewId);
        mValue = value;
    }

    public double getValue() {
        return mValue;
    }

    @Override
    public boolean canCoalesce() {
        // Coalescing is off, so each release is delivered rather than being merged with one still
        // queued.
        return false;
    }

    @Override
    public short getCoalescingKey() {
        return 0;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * Only the value goes into the detail map; there is no other field.
     */
    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        WritableMap detail = Arguments.createMap();
        detail.putDouble("value", getValue());
        eventData.putMap("detail", detail);
        return eventData;
    }
}
