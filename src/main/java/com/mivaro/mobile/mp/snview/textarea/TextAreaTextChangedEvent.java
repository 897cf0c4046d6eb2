package com.mivaro.mobile.mp.snview.textarea;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

/**
 * 文本变化事件: "onChangeText" with {detail: {value}} and the current target, as the text input
 * sends it.
 */
class TextAreaTextChangedEvent extends Event<TextAreaTextChangedEvent> {

    public static final String EVENT_NAME = "onChangeText";

    private final TextArea view;
    private final String text;

    TextAreaTextChangedEvent(TextArea textArea, String text) {
        super(textArea.getId());
        this.view = textArea;
        this.text = text;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap eventData = Arguments.createMap();
        WritableMap detail = Arguments.createMap();
        detail.putString("value", text);
        eventData.putMap("detail", detail);
        EventUtil.putCurrentTarget(view, eventData);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }
}
