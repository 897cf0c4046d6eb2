/*
 * Restricts each commit from an input method to one kind of text: all CJK ideographs, all ASCII
 * letters with spaces and slashes, or all digits. Any other commit is dropped and an error toast
 * is shown. Key events and selection changes pass straight through to the wrapped connection.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;

class MixedInputConnection extends InputConnectionWrapper implements InputConnection {

    private Context context;

    public MixedInputConnection(InputConnection target, boolean mutable, Context context) {
        super(target, mutable);
        this.context = context;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Each pattern has to cover the whole commit, so "ab 12" is rejected, while "ab" and "12"
        // committed separately are both kept. The digit pattern uses *, so an empty commit passes.
        if (!text.toString().matches("[\u4e00-\u9fa5]+")&&
                !text.toString().matches("[a-zA-Z /]+")&&
                !text.toString().matches("[0-9]*"))
        {
            // A failing toast is only logged, and the commit is refused either way.
            try {
                SuningToast.showMessage(context, context.getString(R.string.micro_edit_char_error));
            } catch (Exception e) {
                SuningLog.e("LimitEditText", "displayToast:" + e.toString());
            }
            return false;
        }
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setSelection(int start, int end) {
        return super.setSelection(start,end);
    }

}
