/*
 * Watches edits to a TextArea and sends a TextAreaTextChangedEvent carrying the full new text
 * through the React event dispatcher. beforeTextChanged takes a snapshot of the old text.
 * onTextChanged then compares the replaced range with its replacement and skips edits that leave
 * the text unchanged.
 */
package com.mivaro.mobile.mp.snview.textarea;

import android.text.Editable;
import android.text.TextWatcher;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;

public class TextAreaTextWatcher implements TextWatcher {
    private TextArea mEditText;
    /**
     * Snapshot taken in beforeTextChanged. onTextChanged reads it, so it relies on Android calling
     * the two in that order for each edit.
     */
    private String mPreviousText;
    private EventDispatcher mEventDispatcher;

    public TextAreaTextWatcher(ReactContext reactContext, TextArea textArea) {
        mEventDispatcher = reactContext.getNativeModule(UIManagerModule.class)
                .getEventDispatcher();
        this.mEditText = textArea;
        mPreviousText = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreviousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Dispatch the event to JS only when the text actually changed
        if (count == 0 && before == 0) {
            return;
        }

        Assertions.assertNotNull(mPreviousText);
        // The edited range is count characters of the new text and before characters of the
        // snapshot, both starting at start.
        String newText = s.toString().substring(start, start + count);
        String oldText = mPreviousText.substring(start, start + before);

        // Replacing a range with identical characters, for example "ab" typed over "ab" at start 0
        // (count 2, before 2), leaves the text the same and sends nothing.
        if (count == before && newText.equals(oldText)) {
            return;
        }

        mEventDispatcher.dispatchEvent(
                new TextAreaTextChangedEvent(mEditText, s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
