/*
 * Carries one switch's new checked state to JavaScript. The view manager's checked-change listener
 * creates it with the view id, and dispatch sends it to that view under the bindchange event name.
 */
package com.mivaro.mobile.mp.snview.sswitch;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class SSwitchChangeEvent extends Event<SSwitchChangeEvent> {
    private final boolean mIsChecked;

    public SSwitchChangeEvent(int viewId, boolean isChecked) {
        super(viewId);
        mIsChecked = isChecked;
    }

    @Override
    public String getEventName() {
        return SSwitchViewManager.BINDCHANGE;
    }

    @Override
    public short getCoalescingKey() {
        // Every event of this type returns the same coalescing key, 0.
        return 0;
    }

    public boolean getIsChecked() {
        return mIsChecked;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * The payload has the shape {detail: {target: view tag, value: checked}}, so the state sits
     * under detail.value.
     */
    private WritableMap serializeEventData() {
        WritableMap event = Arguments.createMap();
        event.putInt("target", getViewTag());
        event.putBoolean("value", getIsChecked());
        WritableMap detail = Arguments.createMap();
        detail.putMap("detail", event);
        return detail;
    }
}
