package com.mivaro.mobile.mp.snview.textinput;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

/**
 * 确认事件: the keyboard's confirm/enter, with the text at that moment as {detail: {value}}.
 */
class TextInputSubmitEditingEvent extends Event<TextInputSubmitEditingEvent> {

    public static final String EVENT_NAME = "onbindconfirm";

    private final ReactEditText view;
    private final String text;

    public TextInputSubmitEditingEvent(ReactEditText editText, String text) {
        super(editText.getId());
        this.view = editText;
        this.text = text;
    }

    @Override
    public boolean canCoalesce() {
        return false;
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

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
