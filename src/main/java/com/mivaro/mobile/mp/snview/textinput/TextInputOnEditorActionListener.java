/*
 * Handles the keyboard action key for an input. An editor action or an enter press sends a
 * TextInputSubmitEditingEvent with the current text and, if blur-on-submit is set, clears focus.
 * The return value tells Android whether the key was consumed.
 */
package com.mivaro.mobile.mp.snview.textinput;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.textinput.ReactEditText;

/**
 * 监听键盘Action
 */

public class TextInputOnEditorActionListener implements TextView.OnEditorActionListener {

    private EventDispatcher eventDispatcher;
    private ReactEditText editText;

    public TextInputOnEditorActionListener(ReactContext reactContext, ReactEditText editText) {
        eventDispatcher = reactContext.getNativeModule(UIManagerModule.class)
                .getEventDispatcher();
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_MASK_ACTION covers the action bits such as done, go or send. IME_NULL is the id
        // passed when the enter key triggered the call.
        if ((actionId & EditorInfo.IME_MASK_ACTION) > 0 ||
                actionId == EditorInfo.IME_NULL) {
            // Submit on an editor action or an enter press.
            boolean blurOnSubmit = editText.getBlurOnSubmit();
            boolean isMultiline = (editText.getInputType()
                    & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
            eventDispatcher.dispatchEvent(
                    new TextInputSubmitEditingEvent(editText, editText.getText().toString()));
            if (blurOnSubmit) {
                editText.clearFocus();
            }
            // The key is consumed unless the input is multiline and keeps focus, so enter in such
            // a field still reaches the text. Any other action id is also consumed by the final
            // return.
            return blurOnSubmit || !isMultiline;
        }
        return true;
    }
}
