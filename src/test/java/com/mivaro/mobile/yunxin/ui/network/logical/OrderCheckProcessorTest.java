package com.mivaro.mobile.yunxin.ui.network.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.bean.OrderCheckEntitiy;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Customer-service chat: the order-check card asks whether the order change went through and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckProcessorTest {

    @Test
    public void anExpiredChangeIsReportedWithTheAfterSaleLink() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"body\":{\"errorCode\":\"M002\",\"errorMassage\":\"too late\",\"afterSaleFlag\":\"1\","
                + "\"returnUrl\":\"{\\\"app\\\":\\\"https://return.test/x\\\"}\"}}");
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7101";
        YunxinChatConfig.getInstance(context).setUserInfo(user);
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinQueryOrderInfoUrl");
        url.setAccessible(true);
        url.set(YunxinChatConfig.getInstance(context), server.url() + "queryOrderInfo.do");
        OrderCheckEntitiy[] got = new OrderCheckEntitiy[1];
        boolean[] answered = {false};
        try {
            new OrderCheckProcessor(context).post("{\"orderId\":\"o1\"}", result -> {
                got[0] = result;
                answered[0] = true;
            });
            for (int i = 0; i < 400 && !answered[0]; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(got[0]);
            assertEquals("修改过期", got[0].getModifiable());
            assertEquals("too late", got[0].getErrorMessage());
            assertEquals("https://return.test/x", got[0].getReturnUrl());
            String sent = server.requests.get(0);
            assertTrue(sent, sent.startsWith("/queryOrderInfo.do") && sent.contains("memberId=7101")
                    && sent.contains("params=%7B%22orderId%22%3A%22o1%22%7D"));
        } finally {
            server.stop();
        }
    }
}
