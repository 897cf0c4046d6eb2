/*
 * An AppCompat text field whose keyboard connection is a MixedInputConnection built around the
 * connection the base class creates.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 使用自定义 InputConnection 的输入框
 */
public class LimitEditText extends AppCompatEditText {

    private Context context;
    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The base class still fills outAttrs first, so the view's input type and IME options
        // reach the keyboard; the wrapper also receives the Context saved by the constructor.
        return new MixedInputConnection(super.onCreateInputConnection(outAttrs), false , context);
    }
}
