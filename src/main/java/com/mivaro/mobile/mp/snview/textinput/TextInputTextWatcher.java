package com.mivaro.mobile.mp.snview.textinput;

import android.text.Editable;
import android.text.TextWatcher;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

/**
 * Sends "onChangeText" with {detail: {value}} to JS after every edit that changes the text.
 */
class TextInputTextWatcher implements TextWatcher {
    private final ReactEditText mEditText;
    private final EventDispatcher mEventDispatcher;
    private String mPreviousText;

    TextInputTextWatcher(ReactContext reactContext, ReactEditText editText) {
        mEventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreviousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 0 && before == 0) {
            return;
        }
        String text = s.toString();
        if (text.equals(mPreviousText)) {
            return;
        }
        mEventDispatcher.dispatchEvent(new ChangeTextEvent(mEditText, text));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private static class ChangeTextEvent extends Event<ChangeTextEvent> {
        private final ReactEditText view;
        private final String text;

        ChangeTextEvent(ReactEditText view, String text) {
            super(view.getId());
            this.view = view;
            this.text = text;
        }

        @Override
        public String getEventName() {
            return "onChangeText";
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
}
