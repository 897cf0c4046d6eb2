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
            public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
                // Rejects a typed or pasted lone space, a newline, and any insertion at position
                // 13, the end of a full "xxx xxxx xxxx" value.
                if (" ".equals(charSequence.toString()) || charSequence.toString().contentEquals("\n") || i3 == 13) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(13)});
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        super.onTextChanged(charSequence, i, i2, i3);
        if (charSequence == null || charSequence.length() == 0) {
            return;
        }
        // Reformat the number as "xxx xxxx xxxx"
        StringBuilder sb = new StringBuilder();
        int i4 = 0;
        while (i4 < charSequence.length()) {
            if (i4 != 3 && i4 != 8 && charSequence.charAt(i4) == ' ') {
                i4++;
                continue;
            }
            sb.append(charSequence.charAt(i4));
            // When the 4th or 9th character is not a space, a space is inserted before it so the
            // digit moves to the next group.
            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                sb.insert(sb.length() - 1, ' ');
            }
            i4++;
        }
        // The setText below re-enters this method, but the rebuilt text is then unchanged, so the
        // recursion stops.
        if (!sb.toString().equals(charSequence.toString())) {
            // i2 is the count of replaced characters: typing onto a separator moves the cursor
            // past it, and deleting beside one moves the cursor back.
            int i5 = i + 1;
            if (sb.charAt(i) == ' ') {
                if (i2 == 0) {
                    i5++;
                } else {
                    i5--;
                }
            } else if (i2 == 1) {
                i5--;
            }
            setText(sb.toString());
            setSelection(i5);
        }
    }

    @Override 
    public void afterTextChanged(Editable editable) {
        if (this.phoneListener != null) {
            this.phoneListener.onAccountTextChanged(editable);
        }
    }

    @Override 
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
