package com.mivaro.mobile.yunxin.ui.network.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The chat settings page uploads the night do-not-disturb hours and hears whether they were kept. */
@RunWith(RobolectricTestRunner.class)
public class SetNightDisturbTimeProcessorTest {

    @Test
    public void theHoursArePostedAndTheSettingsPageHearsSuccess() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\"}");
        Context context = RuntimeEnvironment.getApplication();
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinUploadNightDisturbInfoUrl");
        url.setAccessible(true);
        url.set(YunxinChatConfig.getInstance(context), server.url() + "setNotDisturbCompensation.do");
        int[] what = {0};
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            what[0] = message.what;
            return true;
        });
        try {
            new SetNightDisturbTimeProcessor(context, handler).post("u1", "22:00", "08:00");
            for (int i = 0; i < 400 && what[0] == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(589879, what[0]);
            assertTrue(server.requests.get(0).startsWith("/setNotDisturbCompensation.do"));
            JSONObject sent = new JSONObject(server.bodies.get(0));
            assertEquals("u1", sent.getString("userId"));
            assertEquals("22:00", sent.getString("startTime"));
            assertEquals("08:00", sent.getString("endTime"));
        } finally {
            server.stop();
        }
    }
}
