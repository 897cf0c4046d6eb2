package com.mivaro.mobile.mp.snview.textinput;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the number and digit input types: drops every typed character that the regex
 * of disallowed characters matches (e.g. "[^0-9]").
 */
public class TextInputFilter implements InputFilter {
    private final String mDisallowed;

    public TextInputFilter(String disallowed) {
        mDisallowed = disallowed;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mDisallowed == null) {
            return null;
        }
        String typed = source.subSequence(start, end).toString();
        String kept = typed.replaceAll(mDisallowed, "");
        return kept.equals(typed) ? null : kept;
    }
}
