package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Message centre: the home header opens it; it connects the chat service, and a tap on its settings icon opens the message settings. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Test
    public void theMessageCentreConnectsTheChatAndItsMenuOpensTheSettings() {
        UserService userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            YunXinUtils.launchNewsListActivity(home);
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(NewsListActivity.class.getName(), open.getComponent().getClassName());

            NewsListActivity centre = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
            Intent service = shadowOf(centre).getNextStartedService();
            while (service != null && !service.getComponent().getClassName().endsWith(".ChatService")) {
                service = shadowOf(centre).getNextStartedService();
            }
            assertNotNull("the chat service is not started", service);
            assertEquals("com.mivaro.mobile.yunxin.groupchat.ChatService", service.getComponent().getClassName());
            assertEquals("1", service.getStringExtra("isForceConnect"));

            Screen.tap(centre.findViewById(R.id.navi_yi));
            Intent settings = shadowOf(centre).getNextStartedActivity();
            assertNotNull(settings);
            assertEquals(MessageSettingsActivity.class.getName(), settings.getComponent().getClassName());
        } finally {
            userService.setLoginState(false);
        }
    }

    @Test
    public void aSubscriptionPushWithoutAChannelIdLeavesTheCentreOpen() {
        UserService userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
        try {
            ActivityController<NewsListActivity> controller = Robolectric.buildActivity(NewsListActivity.class).setup();
            Intent push = new Intent(controller.get(), NewsListActivity.class)
                    .putExtra("messageType", "2")
                    .putExtra("pushLastMsgId", "p1")
                    .putExtra("userData", "{\"msgId\":\"p1\",\"msgPath\":\"1099\",\"msgParams\":\"brand-7\",\"isDisplay\":\"1\"}");
            controller.newIntent(push);
            assertFalse(controller.get().isFinishing());
        } finally {
            userService.setLoginState(false);
        }
    }
}
