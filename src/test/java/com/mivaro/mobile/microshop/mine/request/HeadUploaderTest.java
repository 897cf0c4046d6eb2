package com.mivaro.mobile.microshop.mine.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Account settings: a new head picture is uploaded as a multipart form; the handler hears 1701 with the message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HeadUploaderTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHeadPictureIsUploadedAndItsMessageReported() throws Exception {
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"targetURL\":\"h.jpg\",\"msg\":\"saved\"}}");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Message> messages = new ArrayList<>();
        new HeadUploader(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }).uploadAsync(file, "");
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/sumis-web/member/modifyMemberHeadPic.json", server.requests.get(0));
        assertTrue(server.bodies.get(0).contains("name=\"file\"; filename=\"head.png\""));
        assertEquals(1701, messages.get(0).what);
        assertEquals("saved", messages.get(0).obj);
    }
}
