package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

/**
 * The shop's Utils, under the name the share and goods pages use, with the names they call some
 * of its helpers by.
 */
public class ImageSaveUtils extends Utils {

    public static String formatSalesNum(String str, Context context) {
        return formatSalesCount(str, context);
    }

}
