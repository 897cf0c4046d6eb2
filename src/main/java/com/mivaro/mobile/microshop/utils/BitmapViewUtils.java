/*
 * Wraps a bitmap in a SuningDrawable built from the view's resources and sets it on the ImageView;
 * a null bitmap or null view makes it do nothing.
 */
package com.mivaro.mobile.microshop.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;

public class BitmapViewUtils {

  public static void setBitmapToView(Bitmap bitmap, ImageView imageView) {
    if (bitmap == null || imageView == null) {
      return;
    }
    imageView.setImageDrawable(new SuningDrawable(imageView.getResources(), bitmap));
  }
}
