/*
 * Sets a TextView's text, writing an empty string in place of a null or empty value.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtil {

    public static void setTextOrEmpty(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            textView.setText("");
        } else {
            textView.setText(str);
        }
    }

}
