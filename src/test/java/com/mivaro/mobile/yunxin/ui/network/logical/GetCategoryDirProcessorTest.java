package com.mivaro.mobile.yunxin.ui.network.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The chat settings page loads the message categories the user can switch reminders for. */
@RunWith(RobolectricTestRunner.class)
public class GetCategoryDirProcessorTest {

    @Test
    public void theCategoriesOfTheUserReachTheSettingsPage() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\",\"data\":[{\"categoryCode\":\"C1\",\"categoryName\":\"Orders\","
                + "\"categorySwitch\":true}]}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig.getInstance(context).chatTimelyYunXinGetCategoryDirUrl = server.url() + "getDir.do";
        Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            got[0] = Message.obtain(message);
            return true;
        });
        try {
            new GetCategoryDirProcessor(context, handler).post("u1", "s1");
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(589831, got[0].what);
            List<CategorySwitchEntity> list = (List<CategorySwitchEntity>) got[0].obj;
            assertEquals("C1", list.get(0).getCategoryCode());
            assertEquals("Orders", list.get(0).getCategoryName());
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/getDir.do"));
            JSONObject sent = new JSONObject(server.bodies.get(0));
            assertEquals("u1", sent.getString("userId"));
            assertEquals("s1", sent.getString("sessionId"));
        } finally {
            server.stop();
        }
    }
}
