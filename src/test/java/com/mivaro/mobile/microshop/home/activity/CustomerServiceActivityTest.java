package com.mivaro.mobile.microshop.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.yunxin.ui.config.YunxinChannelConfig;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Header shortcut, customer service: a logged-in user's tap on the lower help line (shown, with a size) opens the chat on the order channel. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    @Test
    public void theHelpTapOpensTheOrderChannelChat() {
        UserService userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
        try {
            CustomerServiceActivity page = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
            Screen.tap(page.findViewById(R.id.rl_label_down));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

            Intent chat = shadowOf(page).getNextStartedActivity();
            assertNotNull(chat);
            assertEquals("com.mivaro.mobile.yunxin.activity.ChatActivity", chat.getComponent().getClassName());
            assertEquals(YunxinChannelConfig.getChannelOrder(), chat.getStringExtra("gId"));
        } finally {
            userService.setLoginState(false);
        }
    }
}
