/*
 * React Native UI event named "onKeyboardHide", aimed at one view tag and carrying a single
 * string. When dispatched it sends the string to JavaScript nested under "detail".
 */
package com.mivaro.mobile.mp.keyboard;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class KeyboardHideEvent extends Event<KeyboardHideEvent> {
    public static final String EVENT_NAME = "onKeyboardHide";
    private String mValue;

    public KeyboardHideEvent(int viewId, String value){
        super(viewId);
        this.mValue=value;
    }
    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }
    /**
     * Builds the payload shape. For example, value "x" becomes {"detail": {"value": "x"}}, and a
     * null value is put as-is.
     */
    private WritableMap serializeEventData() {
        WritableMap eventMap = Arguments.createMap();
        WritableMap valueMap = Arguments.createMap();
        valueMap.putString("value", this.mValue);
        eventMap.putMap("detail",valueMap);
        return eventMap;
    }


}
