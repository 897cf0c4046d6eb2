/*
 * Holds static image-picker state shared by all callers: the list of selected ImageItem entries
 * and a send-original flag. It also loads a bitmap downsampled by a power of two.
 */
package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {

    public static final ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
    private static boolean isSendOribinal;

    public static void setIsSendOribinal(boolean isSend) {
        isSendOribinal = isSend;
    }

    public static boolean isSendOribinal() {
        return isSendOribinal;
    }

    public static Bitmap revitionImageSize(String path) throws IOException {
        // The first pass decodes only the bounds. The stream is then closed, and a new one is
        // opened for the real decode because the first has been consumed.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int i = 0;
        // Finds the smallest shift i that brings both sides to 1000 or less. For 3000x2000, i=1
        // gives 1500x1000 and fails, and i=2 gives 750x500, so the sample size is 4. If the bounds
        // decode fails, outWidth is -1, so i stays 0.
        while (true) {
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                break;
            }
            i++;
        }

        in = new BufferedInputStream(new FileInputStream(new File(path)));
        // Powers of two match the sample sizes BitmapFactory applies exactly.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);

        return bitmap;
    }


}
