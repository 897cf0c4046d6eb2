/*
 * Produces a blurred copy of a bitmap with RenderScript's intrinsic blur. The source is first
 * scaled to 100 by 100 pixels so the blur runs on few pixels. It is then copied into a mutable
 * ARGB_8888 bitmap that receives the blurred pixels and is returned, at 100 by 100 whatever the
 * input size.
 */
package com.mivaro.mobile.microshop.popularize.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 海报模糊处理
 */

public class BlurHelper {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        //压缩bitmap，提升模糊处理性能
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
        // The scaled bitmap feeds the input allocation and this mutable copy the output one, so
        // the input and output pixels are kept apart.
        Bitmap outputBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
        //Create renderscript
        RenderScript renderScript = RenderScript.create(context);
        //Create script
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        //Create Allocation in, out.
        Allocation inAlloc = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(renderScript, outputBitmap);
        //Set blur radius
        scriptIntrinsicBlur.setRadius(radius);
        //Start script
        scriptIntrinsicBlur.setInput(inAlloc);
        // radius goes straight to setRadius, which accepts only values greater than 0 and at most
        // 25.
        scriptIntrinsicBlur.forEach(outAlloc);
        //Copy data out of Allocation
        outAlloc.copyTo(outputBitmap);
        //Destroy
        renderScript.destroy();
        // createScaledBitmap can return the source itself when it is already 100 by 100, so this
        // check keeps the caller's bitmap from being recycled.
        if (inputBitmap != bitmap) {
            inputBitmap.recycle();
        }

        return outputBitmap;
    }
}
