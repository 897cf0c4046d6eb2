/*
 * Edit text view for the input component. It holds a requested selection until that selection fits
 * the current text, plus the keyboard-position flag and the keyboard-hide callback that the
 * manager reads. The two selection bounds arrive through separate setters and are applied together
 * by checkAndSetSelection, which the manager calls after each prop update. Exceptions from
 * drawable state changes are logged instead of thrown.
 */
package com.mivaro.mobile.mp.snview.textinput;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.util.SMPLog;

import javax.annotation.Nullable;

/**
 * 扩展ReactEditText
 */

public class TextInput extends ReactEditText {

    /**
     * Pending selection bounds. Null means the bound was never requested or has already been
     * applied.
     */
    private Integer mSelectionStart;
    private Integer mSelectionEnd;
    private Callback mKeyboardHideCallback;
    // 是否上推界面
    private boolean mAdjustPosition = true;

    public TextInput(Context context) {
        super(context);
        // Removes the default background and the extra font padding around the text.
        setBackground(null);
        setIncludeFontPadding(false);
    }

    public void setSelectionStart(@Nullable Integer selectionStart) {
        mSelectionStart = selectionStart;
    }

    public void setSelectionEnd(@Nullable Integer selectionEnd) {
        mSelectionEnd = selectionEnd;
    }

    /**
     * Empty text returns early and leaves the request pending. A valid pair is applied once and
     * then cleared. An invalid pair, such as start 5 and end 2, stays pending for the next call.
     */
    public void checkAndSetSelection() {
        String text = getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (checkSelection(text.length())) {
            setSelection(mSelectionStart, mSelectionEnd);
            mSelectionStart = null;
            mSelectionEnd = null;
        }

    }

    /**
     * Both bounds set, non-negative and ordered, with end at most length; for "abc" end may
     * be at most 3, so a selection ending at the text end is applied.
     */
    private boolean checkSelection(int length) {
        if (mSelectionStart != null &&
                mSelectionEnd != null &&
                mSelectionStart >= 0 &&
                mSelectionEnd >= 0 &&
                mSelectionStart <= mSelectionEnd &&
                mSelectionEnd <= length) {
            return true;
        }
        return false;
    }

    public void setAdjustPosition(boolean adjustPosition) {
        mAdjustPosition = adjustPosition;
    }

    public boolean isAdjustPosition() {
        return this.mAdjustPosition;
    }

    public Callback getKeyboardHideCallback() {
        return mKeyboardHideCallback;
    }

    public void setKeyboardHideCallback(Callback mKeyboardHideCallback) {
        this.mKeyboardHideCallback = mKeyboardHideCallback;
    }

    @Override
    protected void drawableStateChanged() {
        try {
            super.drawableStateChanged();
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
    }

}
