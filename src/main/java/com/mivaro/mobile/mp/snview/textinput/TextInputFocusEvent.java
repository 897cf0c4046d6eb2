/*
 * Event sent to JS as onbindfocus when an input gains focus. Its detail holds the current text and
 * the keyboard height. The height is stored in pixels and converted to density-independent units
 * when dispatch serializes the payload, together with the current-target data from EventUtil.
 */
package com.mivaro.mobile.mp.snview.textinput;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * 获得焦点事件
 */
class TextInputFocusEvent extends Event<TextInputFocusEvent> {

    public static final String EVENT_NAME = "onbindfocus";

    private ReactEditText view;
    /**
     * Keyboard height in raw pixels, as the manager knew it when the event was created.
     */
    private int height;

    public TextInputFocusEvent(ReactEditText editText, int height) {
        super(editText.getId());
        this.view = editText;
        this.height = height;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(),
                getEventName(),
                serializeEventData());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        WritableMap detail = Arguments.createMap();
        detail.putString("value", view.getText().toString());
        // For example, 840 pixels on a screen with density 3.0 becomes 280 in detail.height.
        detail.putDouble("height", PixelUtil.toDIPFromPixel(height));
        if (SMPLog.logEnabled) {
            SMPLog.i(EVENT_NAME, "height=" + height);
        }
        eventData.putMap("detail", detail);
        EventUtil.putCurrentTarget(view, eventData);
        return eventData;
    }
}
