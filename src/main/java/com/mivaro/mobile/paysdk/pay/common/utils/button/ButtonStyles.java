/*
 * Sets a Button's enabled state and its text color together, so a single call switches both how
 * the button looks and whether it reacts. The primary style uses a white or dark gray pair of SDK
 * colors, and the title style uses a title or light gray pair.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.button;

import android.widget.Button;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

/**
 * Button样式管理
 */
public class ButtonStyles {

    public static void applyPrimaryButtonStyle(Button button, boolean clickable) {
        button.setEnabled(clickable);
        if(clickable){
            button.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_colorWhite));
        } else{
            button.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_4F4F4F));
        }

    }

    public static void applyTitleButtonStyle(Button button, boolean clickable) {
        button.setEnabled(clickable);
        if (clickable) {
            button.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_title));
        } else {
            button.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_light_gray));
        }
    }

}
