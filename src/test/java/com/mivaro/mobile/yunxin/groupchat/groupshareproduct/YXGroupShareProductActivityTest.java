package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Share a commodity into groups: once the chat session is up, the groups the user may share into are listed. */
@RunWith(RobolectricTestRunner.class)
public class YXGroupShareProductActivityTest {

    @Test
    public void theUsersGroupsAreListed() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"body\":{\"returnCode\":\"Y\",\"userGroups\":[{\"groupId\":\"g1\",\"groupName\":\"Tea lovers\",\"groupIntro\":\"Daily tea\"},"
                + "{\"groupId\":\"g2\",\"groupName\":\"Coffee club\",\"groupIntro\":\"Beans\"}]}}");
        Context context = RuntimeEnvironment.getApplication();
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        Field url = YunxinEnvConfig.class.getDeclaredField("queryShareGroupUrl");
        url.setAccessible(true);
        Object before = url.get(config);
        url.set(config, server.url() + "queryUserShareGroup.do");
        try {
            Intent intent = new Intent(context, YXGroupShareProductActivity.class)
                    .putExtra("keyword", "{\"barcodeProductName\":\"Green tea\",\"barcodePrice\":\"9.90\"}");
            YXGroupShareProductActivity page = Robolectric.buildActivity(YXGroupShareProductActivity.class, intent).setup().get();
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_SESSION_SUCCESS, null);
            RecyclerView list = page.findViewById(R.id.share_recyclerview);
            for (int i = 0; i < 400 && list.getChildCount() < 2; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Tea lovers", ((TextView) list.getChildAt(0).findViewById(R.id.group_name)).getText().toString());
            assertEquals("Coffee club", ((TextView) list.getChildAt(1).findViewById(R.id.group_name)).getText().toString());
            assertTrue(server.bodies.get(0), server.bodies.get(0).contains("userId"));
        } finally {
            url.set(config, before);
            server.stop();
        }
    }
}
