/*
 * Extracts a vibrant colour from a bitmap and hands it, together with the caller's key, to the
 * hosting MainActivity. Palette generation runs asynchronously, so the result arrives later in
 * onGenerated.
 */
package com.mivaro.mobile.microshop.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.mivaro.mobile.microshop.base.MainActivity;

public class PaletteHelper {

    private Activity activity;
    private MainActivity mainActivity;

    public PaletteHelper(Activity activity) {
        this.activity = activity;
        // For any other activity, mainActivity stays null and extracted colours are dropped.
        if(activity instanceof MainActivity){
            mainActivity = (MainActivity) activity;
        }
    }

    public void extractPalette(Bitmap bitmap, final String key) {
        if (bitmap == null) {
            return;
        }
        // 提取调色板
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {

                if (palette == null) {
                    return;
                }
                // When no palette or no vibrant swatch is available, nothing is passed on.
                Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                if (vibrantSwatch == null) {
                    return;
                }

                vibrantSwatch.getRgb();
                if (mainActivity!=null){
                    mainActivity.noOpSynchronized(key, vibrantSwatch.getRgb());
                }
            }
        });
    }
}
