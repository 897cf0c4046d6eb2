package com.mivaro.mobile.yunxin.groupchat.grouplist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.MyGroupListAdapter;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Group chat: "my groups" (from the address book) lists the user's groups, first page first. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsActivityTest {

    @Test
    public void theUsersGroupsAreListed() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\",\"data\":{\"totalPage\":1,\"dataList\":[{\"groupId\":\"g1\",\"groupName\":\"Team\","
                + "\"groupMemberNum\":\"12\"}]}}");
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7401";
        YunxinChatConfig.getInstance(context).setUserInfo(user);
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinMyGroupListQueryUrl");
        url.setAccessible(true);
        Object before = url.get(null);
        url.set(null, server.url() + "getCustNoGroupsPage.do");
        try {
            MyGroupsActivity activity = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.xlistview);
            MyGroupListAdapter adapter = (MyGroupListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < 400 && adapter.getCount() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, adapter.getCount());
            assertEquals("Team", adapter.getItem(0).getGroupName());
            JSONObject sent = new JSONObject(server.bodies.get(0));
            assertEquals("7401", sent.getString("custNo"));
            assertEquals(1, sent.getInt("pageNo"));
        } finally {
            url.set(null, before);
            server.stop();
        }
    }
}
