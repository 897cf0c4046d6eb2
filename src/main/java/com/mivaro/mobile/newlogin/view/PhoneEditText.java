/*
 * An input field for an 11-digit phone number that drops lone spaces and newlines, caps the text
 * at 13 characters and rewrites each change as "xxx xxxx xxxx". Each rewrite goes through setText,
 * which runs onTextChanged again; that second pass finds the text already formatted and stops. The
 * listener set by setPhoneListener gets the text from afterTextChanged.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class PhoneEditText extends AutoCompleteTextView implements TextWatcher {
    private CustomAccountViewForDx.LoginPhoneListener phoneListener;

    public void setPhoneListener(CustomAccountViewForDx.LoginPhoneListener loginPhoneListener) {
        this.phoneListener = loginPhoneListener;
    }

    public PhoneEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initFilters();
    }

    private void initFilters() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects a single typed space or newline, and any input starting at index 13, the
                // end of a full field; returning null keeps the input as it is. Pasted text with
                // inner spaces still passes and is cleaned up by onTextChanged.
                if (" ".equals(source.toString()) || source.toString().contentEquals("\n") || dstart == 13) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(13)});
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s == null || s.length() == 0) {
            return;
        }
        // Reformat the number as "xxx xxxx xxxx"
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (index < s.length()) {
            // Spaces at indexes 3 and 8 are the separators and are kept; any other space is
            // dropped.
            if (index != 3 && index != 8 && s.charAt(index) == ' ') {
                index++;
                continue;
            }
            sb.append(s.charAt(index));
            // Whenever the builder reaches 4 or 9 characters and the last one is not a space, a
            // space goes in before it; for example, "13800138000" becomes "138 0013 8000".
            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                sb.insert(sb.length() - 1, ' ');
            }
            index++;
        }
        if (!sb.toString().equals(s.toString())) {
            // before is the count of replaced characters: typing onto a separator moves the cursor
            // past it, and deleting beside one moves the cursor back.
            int cursor = start + 1;
            // Example: typing '0' after "138" gives s "1380" with start 3 and before 0; sb is "138
            // 0" and sb[3] is a space, so the cursor moves to 5, after the new digit.
            if (sb.charAt(start) == ' ') {
                if (before == 0) {
                    cursor++;
                } else {
                    cursor--;
                }
            } else if (before == 1) {
                cursor--;
            }
            setText(sb.toString());
            setSelection(cursor);
        }
    }

    @Override 
    public void afterTextChanged(Editable s) {
        if (this.phoneListener != null) {
            this.phoneListener.onAccountTextChanged(s);
        }
    }

    @Override 
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
