/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.widget.EditText;

/** The view of a JS TextInput. */
public class ReactEditText extends EditText {
    private boolean mBlurOnSubmit = true;

    public ReactEditText(Context context) {
        super(context);
    }

    public void setBlurOnSubmit(boolean blurOnSubmit) {
        mBlurOnSubmit = blurOnSubmit;
    }

    public boolean getBlurOnSubmit() {
        return mBlurOnSubmit;
    }
}
