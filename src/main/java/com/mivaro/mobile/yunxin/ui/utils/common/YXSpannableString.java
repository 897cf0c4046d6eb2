/*
 * SpannableString that silently skips setSpan calls with a negative or empty range and swallows
 * exceptions from the framework call, so bad indexes never reach callers.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import android.text.SpannableString;

public class YXSpannableString extends SpannableString {

    public YXSpannableString(CharSequence source) {
        super(source);
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        if (start >=0 && end >= 0 && end > start) {
            try {
                super.setSpan(what, start, end, flags);
            } catch (Exception e) {
            }
        }
    }
}
