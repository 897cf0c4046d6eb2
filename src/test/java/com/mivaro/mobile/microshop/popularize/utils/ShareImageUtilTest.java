package com.mivaro.mobile.microshop.popularize.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.mivaro.mobile.base.BaseApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Save share images: a promotion picture is cached under a name made from its address and reused; a QR picture is rewritten. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShareImageUtilTest {

    private static final String URL = "https://image.example.test/uimg/b2c/x/y/Big Pic.JPG?v=2";

    @Test
    public void aPromotionPictureIsCachedUnderItsAddressAndReused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        String path = ShareImageUtil.getInstance().saveShareImage(context, picture, URL, false);
        File file = new File(path);
        long written = file.lastModified();
        file.setLastModified(written - 60_000);

        assertTrue(path.endsWith("/suning.ebuy/pin/share/.cache/v=2_x_y_bigpic.jpg"));
        assertTrue(file.length() > 0);
        assertEquals(path, ShareImageUtil.getInstance().saveShareImage(context, picture, URL, false));
        assertEquals(written - 60_000, file.lastModified());
    }

    @Test
    public void aQrPictureIsKeptApartAndRewritten() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap qr = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        String path = ShareImageUtil.getInstance().saveShareImage(context, qr, URL, true);
        new File(path).setLastModified(0);
        ShareImageUtil.getInstance().saveShareImage(context, qr, URL, true);

        assertTrue(path.endsWith("/.cache/barcode_v=2_x_y_bigpic.jpg"));
        assertTrue(new File(path).lastModified() > 0);
    }

    @Test
    public void aPosterIsNotSavedWhileExternalStorageIsMissing() {
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        Bitmap poster = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

        assertEquals("", ShareImageUtil.getInstance().saveBarcodeImage(noStorage, poster, "posterShare.jpg"));
    }
}
