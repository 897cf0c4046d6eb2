package com.galvedor.lib.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.mobile.microshop.base.initial.InitialActivity;
import com.mivaro.mobile.microshop.base.widget.ActivityStack;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Vendor push channel: a clicked Xiaomi notification with a link starts the app at its launcher with that link. */
@RunWith(RobolectricTestRunner.class)
public class GalveDorMiReceiverTest {

    @Test
    public void aClickedLinkRelaunchesTheAppWithTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().activities.clear();
        Map<String, String> extra = new HashMap<>();
        extra.put("msgId", "m1");
        extra.put("actionType", "2");
        extra.put("action", "https://m.shop.example/act/1.html?src=push");
        extra.put("actionParam", "{\"bizType\":1}");
        MiPushMessage message = new MiPushMessage();
        message.setExtra(extra);

        new GalveDorMiReceiver().onNotificationMessageClicked(app, message);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.shop.example/act/1.html?src=push", started.getStringExtra("pushClickUrl"));
    }
}
