package com.mivaro.mobile.yunxin.ui.network.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat push switch: the message settings report the switch state with the device token and hear whether it was kept. */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchProcessorTest {

    @Test
    public void theSwitchIsReportedAndSuccessIsHeard() throws Exception {
        assertEquals(589833, post("{\"result\":\"SUCCESS\"}"));
        String query = server.requests.get(0);
        assertTrue(query, query.startsWith("/device/pushSwitch.do?"));
        assertTrue(query, query.contains("deviceType=1"));
        assertTrue(query, query.contains("deviceToken=tok42"));
        assertTrue(query, query.contains("pushSwitch=0"));
    }

    @Test
    public void anotherResultIsHeardAsFailure() throws Exception {
        assertEquals(589840, post("{\"result\":\"fail\"}"));
    }

    private JsonServer server;

    private int post(String answer) throws Exception {
        server = new JsonServer();
        server.answer(answer);
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig.getInstance(context).chatTimelyYunXinPushSwitchUrl = server.url() + "device/pushSwitch.do";
        int[] what = {0};
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            what[0] = message.what;
            return true;
        });
        try {
            new PushSwitchProcessor(context, handler).post("tok42", "0");
            for (int i = 0; i < 400 && what[0] == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return what[0];
        } finally {
            server.stop();
        }
    }
}
