package com.mivaro.mobile.microshop.popularize.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.mobile.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Share posters: the poster's QR code carries the share link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QrCodeHelperTest {

    @Test
    public void theQrCodeReadsBackAsTheLink() throws Exception {
        Bitmap qr = QrCodeHelper.createQrCode("https://m.example.test/p?id=12", 240);

        int[] pixels = new int[240 * 240];
        qr.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        // the code has no quiet zone; the poster draws it on white
        int[] white = new int[280 * 280];
        java.util.Arrays.fill(white, 0xffffffff);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                white[(y + 20) * 280 + x + 20] = pixels[y * 240 + x] == 0xff000000 ? 0xff000000 : 0xffffffff;
            }
        }
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(280, 280, white)))).getText();

        assertEquals("https://m.example.test/p?id=12", text);
        assertEquals(240, qr.getWidth());
    }

    @Test
    public void noLinkGivesNoCode() {
        assertNull(QrCodeHelper.createQrCode("", 240));
    }
}
