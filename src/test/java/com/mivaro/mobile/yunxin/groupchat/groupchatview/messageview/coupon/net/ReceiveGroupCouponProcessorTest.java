package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Group coupons: claiming the coupon of a group message reports success and stores the coupon as claimed. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveGroupCouponProcessorTest {

    @Test
    public void aClaimedCouponIsStoredAsClaimed() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"errorCode\":\"0\"}");
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7501";
        YunxinChatConfig.getInstance(context).setUserInfo(user);
        YunxinChatConfig.getInstance(context).receiveGroupCoupon = server.url() + "receiveGroupCoupon.do";
        MsgEntity msg = new MsgEntity();
        msg.setMsgId("cm1");
        msg.setGroupId("g7");
        msg.setFrom("shop");
        msg.setMsgType("409");
        msg.setMsgContent("{}");
        YXGroupChatDataBaseManager.insertGroupMessage(context, msg);
        CouponActInfoEntity act = new CouponActInfoEntity();
        act.setActivityId("a1");
        List<String> heard = new ArrayList<>();
        try {
            new ReceiveGroupCouponProcessor(context, new ReceiveGroupCouponProcessor.GroupResultListener() {
                @Override
                public void onSuccess(String text) {
                    heard.add("success");
                }

                @Override
                public void onFail(String text) {
                    heard.add("fail");
                }

                @Override
                public void onComplete() {
                    heard.add("complete");
                }

                @Override
                public void onRisk(String url) {
                    heard.add("risk");
                }
            }).post(msg, act, "d", null);
            for (int i = 0; i < 400 && !heard.contains("complete") && !heard.contains("fail"); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[success, complete]", heard.toString());
            String stored = YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, "cm1").getMsgContent();
            assertEquals("1", new JSONObject(stored).getString("couponState"));
            String sent = server.requests.get(0);
            assertTrue(sent, sent.contains("groupId=g7") && sent.contains("activityId=a1") && sent.contains("couponPuber=shop"));
        } finally {
            server.stop();
        }
    }
}
