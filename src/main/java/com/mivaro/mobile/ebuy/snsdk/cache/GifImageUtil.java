/*
 * Decodes GIF bytes into a looping CompatGifDrawable and installs it as an ImageView's image or a
 * View's background. The setters return early on a null view or null data and otherwise delegate
 * to decodeGif. decodeGif walks the decoder's frames in order, sizes the drawable from the first
 * frame, and adds only frames that pass a random check for non-transparent pixels.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.drawable.CompatGifDrawable;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifDecoder;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class GifImageUtil {

    public static void setGifImage(ImageView iv, byte[] gifData) {
        // The url passed here is empty; decodeGif uses the url only for setImageUrl and for log
        // messages.
        setGifImage(iv, gifData, "");
    }

    public static void setGifImage(ImageView iv, byte[] gifData, String url) {
        // A null view or null data returns before decoding and leaves the current drawable in
        // place, while data that yields no frames still reaches setImageDrawable with null and
        // clears the view.
        if (iv == null || gifData == null) {
            return;
        }

        iv.setImageDrawable(decodeGif(iv.getResources(), gifData, url));
    }

    public static void setGifBackground(View iv, byte[] gifData) {
        setGifBackground(iv, gifData, "");
    }

    @SuppressWarnings("deprecation")
    public static void setGifBackground(View iv, byte[] gifData, String url) {
        if (iv == null || gifData == null) {
            return;
        }

        iv.setBackgroundDrawable(decodeGif(iv.getResources(), gifData, url));
    }

    /**
     * 将GifData解码为对应的GifDrawable
     */
    public static CompatGifDrawable decodeGif(Resources res, byte[] gifData, String url) {
        if (gifData == null) {
            return null;
        }

        CompatGifDrawable gifDrawable = null;
        GifDecoder decoder = new GifDecoder();
        // The decoder is given the whole byte array before any frame, count or delay is requested.
        decoder.read(gifData);

        // Drawable
        int frameCount = decoder.getFrameCount();
        for (int i = 0; i < frameCount; ++i) {
            decoder.setFrameIndex(i);
            Bitmap b = decoder.getNextFrame();
            // The drawable is created from the first frame's size, before that frame's visibility
            // check, so a skipped first frame still fixes the dimensions; setOneShot(false) makes
            // playback loop.
            if (gifDrawable == null) {
                gifDrawable = new CompatGifDrawable(b.getWidth(), b.getHeight());
                gifDrawable.setOneShot(false);

                gifDrawable.setImageUrl(url);
            }

            // Only frames that pass the sample are added with their own delay, so a skipped
            // frame's delay is dropped and one loop plays shorter by that amount.
            if (hasVisiblePixel(b)) {
                gifDrawable.addFrame(new BitmapDrawable(res, b), decoder.getDelay(i));
            } else {
                // Invalid frame, skip.
                SuningLog.e("ImageLoaderUtil", "Invalid bitmap : " + (i + 1) + ", " + url);
            }
        }

        return gifDrawable;
    }

    /**
     * 随机获取多个像素点，检测是否存在有效像素
     */
    private static boolean hasVisiblePixel(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        // 采样检测
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // Sixteen random samples; the first non-transparent pixel returns true. Because sampling
        // is random, a sparse frame can fail: with 10% opaque pixels, all 16 miss with probability
        // 0.9^16, about 18.5%.
        final int total = 0x10;
        for (int i = 0; i < total; ++i) {
            // Math.random() is in [0,1), so the truncated coordinates always fall in 0..width-1
            // and 0..height-1.
            if (bitmap.getPixel((int) (Math.random() * width), (int) (Math.random() * height)) != Color.TRANSPARENT) {
                return true;
            }
        }

        return false;
    }
}
