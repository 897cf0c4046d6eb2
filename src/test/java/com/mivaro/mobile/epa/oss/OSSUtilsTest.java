package com.mivaro.mobile.epa.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** OSS upload (risk checks): one file's bytes go to the upload address and the stored object's key comes back. */
@RunWith(RobolectricTestRunner.class)
public class OSSUtilsTest {

    private List<String> upload(JsonServer server, byte[] bytes) throws InterruptedException {
        final List<String> heard = new ArrayList<>();
        OSSUtils.getInstance().uploadBytes(server.url() + "oss/put", bytes, "face.jpg", "600", "tok", "1700000000",
                new OSSUtils.IUploadSuccess() {
                    @Override
                    public void onSuccess(String outerKey) {
                        heard.add("key " + outerKey);
                    }
                }, new OSSUtils.IFail() {
                    @Override
                    public void onFail(String errMsg) {
                        heard.add("fail " + errMsg);
                    }
                });
        for (int i = 0; i < 400 && heard.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard;
    }

    @Test
    public void theUploadedFilesKeyIsHandedBack() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"Key\":\"risk/face/k1.jpg\"}");
        try {
            assertEquals("[key risk/face/k1.jpg]", upload(server, new byte[]{1, 2, 3}).toString());
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/oss/put"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAnswerWithoutKeyFails() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"Code\":\"AccessDenied\"}");
        try {
            assertEquals("[fail Key is null]", upload(server, new byte[]{1}).toString());
        } finally {
            server.stop();
        }
    }
}
