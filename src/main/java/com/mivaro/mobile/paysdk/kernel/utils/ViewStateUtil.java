/*
 * Applies enabled and selected looks to SDK buttons and password selection icons, using the
 * kernel's color and drawable resources.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.kernel.R;

public class ViewStateUtil {

    /**
     * Keeps the text color in step with the enabled flag, so change enablement through this method
     * rather than with setEnabled alone.
     */
    public static void setButtonEnabled(Button button, boolean bEnabled) {
        button.setEnabled(bEnabled);
        if (bEnabled) {
            button.setTextColor(ResourceUtil.getColor2(R.color.paysdk_colorGray));
        } else {
            button.setTextColor(ResourceUtil.getColor2(R.color.paysdk_colorWhite));
        }
    }

    /**
     * Shows the pressed drawable when selected and the normal one otherwise.
     */
    public static void setPwdSelectIcon(Context context, ImageView imageView, boolean bSelected){
        if(bSelected){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.paysdk_pwd_select_press));
        }else{
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.paysdk_pwd_select_normal));
        }
    }
}
