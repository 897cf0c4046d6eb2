package com.mivaro.mobile.microshop.webview.utils.camera;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page's camera: a taken picture is cropped and saved, and the page is told when it is done. */
@RunWith(RobolectricTestRunner.class)
public class CameraContainerTest {

    @Test
    public void aLandscapePictureIsSaved() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraContainer container = new CameraContainer(host, null);
        CountDownLatch saved = new CountDownLatch(1);
        container.takePicture(new CameraContainer.TakePictureListener() {
            @Override
            public void onPictureSaved(String imagePath) {
                saved.countDown();
            }

            @Override
            public void onCaptureStarted() {
            }
        });
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Field callback = CameraContainer.class.getDeclaredField("pictureCallback");
        callback.setAccessible(true);
        ((Camera.PictureCallback) callback.get(container)).onPictureTaken(jpeg.toByteArray(), null);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
    }
}
