/*
 * Edit text that hands the keyboard an AlphaNumInputConnection wrapped around the connection the
 * superclass creates.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class WxLimitEditText extends AppCompatEditText {
    private Context context;
    public WxLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection defaultInput = super.onCreateInputConnection(outAttrs);
        // The wrapper gets the default connection, a false flag and the context kept from the
        // constructor.
        return new AlphaNumInputConnection(defaultInput, false,context);
    }
}
