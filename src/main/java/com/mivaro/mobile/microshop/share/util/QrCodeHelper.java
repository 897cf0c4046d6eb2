/*
 * Turns a text into a square QR bitmap whose side comes from a dimension resource resolved through
 * the application context, so callers pass only the text. The ZXing writer builds a module matrix
 * at that pixel size, and the matrix is copied pixel by pixel into an ARGB_8888 bitmap. A null or
 * empty input yields null, and an encoding failure is logged and also yields null.
 */
package com.mivaro.mobile.microshop.share.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;

import java.util.HashMap;
import java.util.Map;

public class QrCodeHelper {

    private static final String logTag = "a";

    public static Bitmap createQrCode(String url) {
        Context appContext = SuningApplication.getInstance();
        int size = appContext.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        Bitmap qrCode = null;
        try {
            if (null == url || "".equals(url) || url.length() < 1) {
                return null;
            }

            // UTF-8 lets non-ASCII text encode, and a zero margin lets the modules fill the whole
            // bitmap with no quiet zone around them.
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);

            // The buffer is row-major: with a 150 px side, module (x=3, y=2) lands at index
            // 2*150+3 = 303. Set modules are opaque black and the rest fully transparent, so
            // whatever lies behind the bitmap shows through.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0x00FFFFFF;
                    }
                }
            }

            qrCode = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            qrCode.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            SuningLog.e(logTag, e);
        }

        return qrCode;
    }
}
