/*
 * Renders text as a square QR code bitmap with ZXing's QRCodeWriter. createQrCode encodes the text
 * as UTF-8 with a margin of 0 and copies the module matrix into an ARGB pixel array, with dark
 * modules opaque black and light ones fully transparent. It then loads the pixels into a new
 * bitmap. It returns null for empty text, a non-positive size, an encoding failure or a failed
 * bitmap allocation.
 */
package com.mivaro.mobile.microshop.popularize.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

/**
 * 二维码生成
 */

public class QrCodeHelper {

    /**
     * A default size in pixels; createQrCode's own qrSize parameter shadows this field.
     */
    public static int qrSize = 100; //qr的尺寸 100px

    public static Bitmap createQrCode(String content, int qrSize) {
        if (TextUtils.isEmpty(content) || content.length() < 1 || qrSize <= 0) {
            return null;
        }
        HashMap<EncodeHintType, Object> qrParam = new HashMap<>();
        qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");
        qrParam.put(EncodeHintType.MARGIN, 0);
        BitMatrix result = null;
        try {
            // A WriterException leaves result null, which the next check turns into a null return.
            result = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, qrParam);
        } catch (WriterException e) {
        }
        if (result == null) {
            return null;
        }
        // create array
        int[] pixels = new int[qrSize * qrSize];
        for (int y = 0; y < qrSize; y++) {
            for (int x = 0; x < qrSize; x++) {
                if (result.get(x, y)) {
                    pixels[y * qrSize + x] = 0xff000000;
                } else {
                    // Light modules are transparent, so the code shows whatever background it is
                    // drawn over.
                    pixels[y * qrSize + x] = 0x00ffffff;
                }
            }
        }
        // create bitmap Bitmap.Config.ARGB_8888
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException E) {
        }
        if (bitmap != null) {
            // Stride qrSize matches the row-major layout of the array.
            bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
        }
        return bitmap;
    }
}
