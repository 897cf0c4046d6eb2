package com.mivaro.mobile.yunxin.ui.utils.imageloader;

import android.graphics.Bitmap;

/**
 * 图片模糊：对每行、每列做两遍滑动窗口均值（盒式模糊），效果接近高斯模糊
 */
public class BlurUtils {

    /**
     * @param radius           模糊半径（像素）
     * @param canReuseInBitmap 为 true 时直接在原图上修改（原图须可修改），否则在副本上处理
     * @return 模糊后的图片；参数无效时返回原图
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null || radius < 1) {
            return sentBitmap;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(sentBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : sentBitmap.getConfig(), true);
        if (bitmap == null) {
            return sentBitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[Math.max(w, h)];
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                blurLine(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                blurLine(pixels, x, w, h, radius, buffer);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对 pixels 中从 start 起、步长 step 的 length 个像素做窗口为 2 × radius + 1 的均值，边缘按最近像素延伸
     */
    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] buffer) {
        int window = radius * 2 + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[start + clamp(i, length) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xFF;
            g += (p >> 8) & 0xFF;
            b += p & 0xFF;
        }
        for (int i = 0; i < length; i++) {
            buffer[i] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
            int out = pixels[start + clamp(i - radius, length) * step];
            int in = pixels[start + clamp(i + radius + 1, length) * step];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            b += (in & 0xFF) - (out & 0xFF);
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = buffer[i];
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
