package com.mivaro.mobile.yunxin.ui.network.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subscriptions: a subscription account's details page loads the account and the folder it belongs to. */
@RunWith(RobolectricTestRunner.class)
public class GetSubscriptionInfoProcessorTest {

    @Test
    public void theAccountAndItsParentFolderAreLoaded() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"1000\",\"data\":{\"name\":\"Shop news\",\"categoryCode\":\"c9\",\"categoryType\":1,"
                + "\"welcomes\":\"hi\",\"parent\":{\"categoryCode\":\"p1\",\"name\":\"Subscriptions\",\"isLeafNode\":0}}}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig.getInstance(context).chatTimelyYunXinQuerySubscriptionInfoUrl = server.url() + "categoryInfo.htm";
        SubscriptionEntity[] got = new SubscriptionEntity[1];
        boolean[] failed = {false};
        try {
            new GetSubscriptionInfoProcessor(context, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
                @Override
                public void onSuccess(SubscriptionEntity subscription) {
                    got[0] = subscription;
                }

                @Override
                public void onFailed() {
                    failed[0] = true;
                }
            }).post("u3", "c9", 1);
            for (int i = 0; i < 400 && got[0] == null && !failed[0]; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(got[0]);
            assertEquals("Shop news", got[0].getSubscriptionName());
            assertEquals("Subscriptions", got[0].getParent().getContactName());
            assertEquals("hi", got[0].getParent().getWelcomeMsg());
            assertTrue(got[0].getParent().getChannelId().endsWith("p1"));
            String sent = server.requests.get(0) + "&" + server.bodies.get(0);
            assertTrue(sent, sent.contains("userCode=u3") && sent.contains("categoryCode=c9") && sent.contains("categoryType=1"));
        } finally {
            server.stop();
        }
    }
}
