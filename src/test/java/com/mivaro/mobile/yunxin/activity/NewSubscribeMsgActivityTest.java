package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Subscriptions: a row of the followed-accounts list opens the account's message page, which shows the account over its messages. */
@RunWith(RobolectricTestRunner.class)
public class NewSubscribeMsgActivityTest {

    @Test
    public void aFollowedAccountOpensItsMessagePage() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"1000\",\"data\":[{\"categoryCode\":\"c4\",\"categoryType\":\"0\",\"feedType\":4,\"name\":\"Daily deals\"}]}");
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7303";
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        config.setUserInfo(user);
        Field listUrl = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinSubscriptionListQueryUrl");
        Field infoUrl = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinGetPushCategoryInfoUrl");
        listUrl.setAccessible(true);
        infoUrl.setAccessible(true);
        Object listBefore = listUrl.get(config);
        Object infoBefore = infoUrl.get(config);
        listUrl.set(config, server.url() + "queryUserFollowAccount.do");
        infoUrl.set(config, server.url() + "getCategoryInfo.do");
        UserService userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
        try {
            SubscriptionListActivity list = Robolectric.buildActivity(SubscriptionListActivity.class).setup().get();
            RecyclerView rows = list.findViewById(R.id.act_subscription_recycler_view);
            for (int i = 0; i < 400 && rows.getChildCount() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            server.answer("{\"code\":\"1000\",\"data\":{\"categoryCode\":\"c4\",\"name\":\"Daily deals\",\"feedType\":\"4\"}}");
            rows.getChildAt(0).performClick();
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(NewSubscribeMsgActivity.class.getName(), open.getComponent().getClassName());

            NewSubscribeMsgActivity page = Robolectric.buildActivity(NewSubscribeMsgActivity.class, open).setup().get();
            TextView name = page.findViewById(R.id.subs_title);
            for (int i = 0; i < 400 && name.getText().length() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Daily deals", name.getText().toString());
            assertNotNull(page.getFragmentManager().findFragmentById(R.id.fragment_container));
        } finally {
            userService.setLoginState(false);
            listUrl.set(config, listBefore);
            infoUrl.set(config, infoBefore);
            server.stop();
        }
    }
}
