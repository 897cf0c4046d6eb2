package com.mivaro.mobile.yunxin.ui.network.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Feedback: "my feedback" lists the user's problems of one state with the service's replies. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListProcessorTest {

    @Test
    public void theUsersFeedbackOfOneStateIsListed() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"resCode\":0,\"resData\":[{\"problemDescribe\":\"slow page\",\"problemState\":2,"
                + "\"userReply\":\"fixed\"}]}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig.getInstance(context);
        Field url = YunxinEnvConfig.class.getDeclaredField("feedbackListUrl");
        url.setAccessible(true);
        Object before = url.get(null);
        url.set(null, server.url() + "problemInfo/list.do");
        Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            got[0] = Message.obtain(message);
            return true;
        });
        try {
            new FeedbackListProcessor(context, handler).request("u7", 2);
            for (int i = 0; i < 400 && got[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(458866, got[0].what);
            FeedbackListEntity.FeedbackEntity item = ((FeedbackListEntity) got[0].obj).getResData().get(0);
            assertEquals("slow page", item.getProblemDescribe());
            assertEquals("fixed", item.getUserReply());
            String sent = server.requests.get(0);
            assertTrue(sent, sent.startsWith("/problemInfo/list.do") && sent.contains("customerId=u7")
                    && sent.contains("problemState=2"));
        } finally {
            url.set(null, before);
            server.stop();
        }
    }
}
