package com.mivaro.mobile.login.custom.verificationCode;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.EditText;

/**
 * ContentObserver bound to a code input field.
 */
public class SmsCodeObserver extends ContentObserver {
    private Activity activity;
    private EditText codeInput;
    private boolean codeFilled;

    /**
     * Create a SmsCodeObserver.
     * @param handler handler passed to the ContentObserver
     * @param activity owner activity.
     */
    public SmsCodeObserver(Handler handler, Activity activity, EditText input) {
        super(handler);
        this.activity = activity;
        this.codeFilled = false;
        this.codeInput = input;
    }

    /**
     * Remove from the content resolver.
     */
    public void unregister() {
        // This removes the observer from the owning activity's content resolver.
        activity.getContentResolver().unregisterContentObserver(this);
    }

    /**
     * Stores the flag and clears the input field.
     */
    public void setCodeFilled(boolean codeFilled) {
        this.codeFilled = codeFilled;
        // When there is no input field, only the flag is stored.
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    public void onCodeReceived() {
    }
}
