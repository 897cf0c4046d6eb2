package com.mivaro.mobile.mp.snview.textarea;

import android.content.Context;

import com.facebook.react.views.textinput.ReactEditText;

/**
 * 多行输入框 (textarea): the edit view whose edits TextAreaTextWatcher reports to JS.
 */
public class TextArea extends ReactEditText {

    public TextArea(Context context) {
        super(context);
    }
}
