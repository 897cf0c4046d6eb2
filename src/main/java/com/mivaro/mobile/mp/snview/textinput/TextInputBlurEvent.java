/*
 * Event sent to JS as onbindblur when an input loses focus. It carries the current text as
 * detail.value plus the current-target data added by EventUtil. The text is read when dispatch
 * serializes the event, not when the event is created.
 */
package com.mivaro.mobile.mp.snview.textinput;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

/**
 * 失去焦点事件
 */
class TextInputBlurEvent extends Event<TextInputBlurEvent> {

    public static final String EVENT_NAME = "onbindblur";

    private ReactEditText view;

    public TextInputBlurEvent(ReactEditText editText) {
        super(editText.getId());
        this.view = editText;
    }

    /**
     * Each blur is delivered on its own, because the dispatcher is told not to merge two of them.
     */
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
        eventData.putMap("detail", detail);
        EventUtil.putCurrentTarget(view, eventData);
        return eventData;
    }
}
