/*
 * Carries the slider's value to JavaScript on each progress change, under the name
 * "onbindchanging", with the same {detail: {value}} payload as the change event. The fromUser flag
 * is stored and readable through isFromUser, but it is not written into the payload.
 */
package com.mivaro.mobile.mp.snview.sslider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class SSliderChangingEvent extends Event<SSliderChangingEvent> {
    public static final String EVENT_NAME = "onbindchanging";

    private final double mValue;
    private final boolean mFromUser;

    public SSliderChangingEvent(int viewId, double value, boolean fromUser) {
        super(viewId);
        mValue = value;
        mFromUser = fromUser;
    }

    public double getValue() {
        return mValue;
    }

    public boolean isFromUser() {
        return mFromUser;
    }

    /**
     * The key is constant, so every changing event from one view shares the same coalescing key.
     */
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

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        WritableMap detail = Arguments.createMap();
        detail.putDouble("value", getValue());
        eventData.putMap("detail", detail);
        return eventData;
    }
}
