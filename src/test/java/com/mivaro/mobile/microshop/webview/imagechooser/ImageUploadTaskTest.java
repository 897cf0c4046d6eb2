package com.mivaro.mobile.microshop.webview.imagechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Uploading an image for an H5 page: the compressed bytes go to the page's upload address and the server's JSON comes back. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTaskTest {

    @Test
    public void theImageBytesAreUploadedAndTheServerAnswerIsReturned() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"imgUrl\":\"https://img.example/u/1.jpg\"}");
        UploadImageData image = new UploadImageData();
        image.setPath("/sdcard/DCIM/p1.jpg");
        image.setData("jpeg-bytes-123".getBytes("UTF-8"));
        SuningNetResult[] got = new SuningNetResult[1];
        try {
            ImageUploadTask task = new ImageUploadTask(server.url() + "upload/image.do", image);
            task.setOnResultListener((t, result) -> got[0] = result);
            task.execute();
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/upload/image.do", server.requests.get(0));
            assertTrue(server.bodies.get(0), server.bodies.get(0).contains("jpeg-bytes-123"));
            assertNotNull("no result", got[0]);
            assertTrue(got[0].isSuccess());
            assertEquals("https://img.example/u/1.jpg", ((JSONObject) got[0].getData()).getString("imgUrl"));
        } finally {
            server.stop();
        }
    }
}
