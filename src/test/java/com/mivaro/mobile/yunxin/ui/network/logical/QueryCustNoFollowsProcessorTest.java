package com.mivaro.mobile.yunxin.ui.network.logical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionsEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Contacts and follows: "my follows" pages through the shops the user follows (message-centre service, JSON body). */
@RunWith(RobolectricTestRunner.class)
public class QueryCustNoFollowsProcessorTest {

    @Test
    public void aPageOfFollowedShopsIsLoaded() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\",\"data\":{\"totalPage\":3,\"dataList\":[{\"name\":\"Corner shop\",\"shopId\":\"s1\"}]}}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig.getInstance(context);
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinFollowsQueryUrl");
        url.setAccessible(true);
        Object before = url.get(null);
        url.set(null, server.url() + "getCustNoFollows.do");
        Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            got[0] = Message.obtain(message);
            return true;
        });
        try {
            new QueryCustNoFollowsProcessor(context, handler).post("7301", 2, "6");
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(589894, got[0].what);
            SubscriptionsEntity page = (SubscriptionsEntity) got[0].obj;
            assertEquals(3, page.getTotalPage());
            assertEquals("Corner shop", page.getSubscriptionsListEntity().get(0).getName());
            JSONObject sent = new JSONObject(server.bodies.get(0));
            assertEquals("7301", sent.getString("custNo"));
            assertEquals("2", sent.getString("pageNo"));
        } finally {
            url.set(null, before);
            server.stop();
        }
    }
}
