/*
 * Fades an ImageView from what it currently shows to a new bitmap over 1000 ms. It uses a
 * two-layer cross-fading TransitionDrawable that is built on the first call and reused afterwards.
 * A current drawable that is neither a bitmap nor an earlier transition starts from a grey
 * placeholder.
 */
package com.mivaro.mobile.microshop.popularize.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class ImageCrossFadeUtil {
    public static void crossFadeBitmap(ImageView imageView, Bitmap newImage) {
        Drawable currentDrawable = imageView.getDrawable();
        TransitionDrawable td = null;

        //若原图是切换过图的,取切换过图的第二层
        if (currentDrawable instanceof TransitionDrawable) {
            td = ((TransitionDrawable) currentDrawable);
            // Layer 1 holds the bitmap faded in by the previous call. It becomes the starting
            // layer below, so each fade begins from the last shown image.
            currentDrawable = td.findDrawableByLayerId(td.getId(1));
        } else if (!(currentDrawable instanceof BitmapDrawable)) {//非位图时使用灰色占位
            currentDrawable = new ColorDrawable(0xFFC2C2C2);
        }

        //新建或者更新新图
        if (td == null) {
            td = new TransitionDrawable(new Drawable[]{
                    currentDrawable, new BitmapDrawable(newImage)
            });

            //图层切换
            td.setId(0, 0);
            td.setId(1, 1);
            td.setCrossFadeEnabled(true);
            imageView.setImageDrawable(td);
        } else {
            td.setDrawableByLayerId(td.getId(0), currentDrawable);
            td.setDrawableByLayerId(td.getId(1), new BitmapDrawable(newImage));
        }
        td.startTransition(1000);
    }
}
