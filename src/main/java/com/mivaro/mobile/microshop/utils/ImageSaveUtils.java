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

    public static Bitmap createViewBitmap(View view) {
        return captureViewBitmap(view);
    }

    public static SpannableString formatPrice(Context context, String amount, float integerScale, float decimalScale) {
        return formatPriceSpan(context, amount, integerScale, decimalScale);
    }

    public static void setNumberFont(Context context, TextView textView) {
        setPriceTypeface(context, textView);
    }

    /**
     * Saves the bitmap as the named picture in the gallery.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        saveBitmapAndScan(context, bitmap, name);
    }

    public static void saveImage(Context context, Bitmap bitmap, String name) {
        saveBitmapAndScan(context, bitmap, name);
    }

    public static void saveToGallery(Context context, Bitmap bitmap, String name) {
        saveBitmapAndScan(context, bitmap, name);
    }
}
