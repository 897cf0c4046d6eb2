/*
 * Filters text that an input method commits. A commit made only of ASCII letters, digits, hyphens
 * and underscores goes on to the wrapped connection. Anything else is dropped and an error toast
 * is shown. Key events and selection changes are passed on unchanged, so key events skip this
 * check.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;

class AlphaNumInputConnection extends InputConnectionWrapper implements InputConnection {

    private Context context;

    public AlphaNumInputConnection(InputConnection target, boolean mutable, Context context) {
        super(target, mutable);
        this.context = context;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Each pattern has to match the whole commit, so "ab_1" passes, while "a b" (with a space)
        // or an empty commit is rejected.
        if (!text.toString().matches("[-_a-zA-Z0-9]+") &&
                !text.toString().matches("^[a-zA-Z]+"))
        {
            // If the toast fails, the error is only logged and the commit is still refused.
            // Returning false tells the input method that nothing was committed.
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
