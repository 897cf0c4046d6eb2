package com.mivaro.mobile.yunxin.groupchat.grouplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Group chat: a group of "my groups" opens its chat once the server's group conversation is stored; a text sent while the chat connection is down is listed as failed. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsActivityTest {

    @Test
    public void aGroupOpensItsChatAndATextIsListedAsFailed() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\",\"data\":{\"totalPage\":1,\"dataList\":[{\"groupId\":\"g9\",\"groupName\":\"Tea lovers\"}]}}");
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7306";
        YunxinChatConfig config = YunxinChatConfig.getInstance(context);
        config.setUserInfo(user);
        Field list = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinMyGroupListQueryUrl");
        Field conversation = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinGetGroupConversationUrl");
        Field info = YunxinEnvConfig.class.getDeclaredField("groupManagerInfoUrl");
        list.setAccessible(true);
        conversation.setAccessible(true);
        info.setAccessible(true);
        Object[] before = {list.get(null), conversation.get(config), info.get(config)};
        list.set(null, server.url() + "getCustNoGroupsPage.do");
        conversation.set(config, server.url() + "queryUserConversationById.do");
        info.set(config, server.url() + "queryGroupInfo.do");
        UserService userService = SuningApplication.initServices().getUserService();
        userService.setLoginState(true);
        try {
            MyGroupsActivity groups = Robolectric.buildActivity(MyGroupsActivity.class).setup().get();
            XListView rows = groups.findViewById(R.id.xlistview);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
            server.answer("{\"body\":{\"returnCode\":\"Y\",\"conversation\":{\"groupId\":\"g9\",\"groupName\":\"Tea lovers\",\"groupMemberNum\":\"2\"}},"
                    + "\"success\":true,\"groupInfo\":{\"groupId\":\"g9\",\"groupName\":\"Tea lovers\",\"groupType\":2}}");
            int first = rows.getHeaderViewsCount();
            rows.performItemClick(rows.getChildAt(first), first, first);
            Intent[] open = new Intent[1];
            waitFor(() -> (open[0] = shadowOf(groups).getNextStartedActivity()) != null);
            assertEquals(GroupChatActivity.class.getName(), open[0].getComponent().getClassName());

            GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(chat.isFinishing());
            ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Hello tea lovers");
            chat.findViewById(R.id.send_btn).performClick();
            XListView messages = chat.findViewById(R.id.xlistview);
            MsgEntity[] sent = new MsgEntity[1];
            waitFor(() -> {
                ListAdapter adapter = messages.getAdapter();
                for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                    Object item = adapter.getItem(p);
                    if (item instanceof MsgEntity && "Hello tea lovers".equals(((MsgEntity) item).getMsgContent())) {
                        sent[0] = (MsgEntity) item;
                    }
                }
                return sent[0] != null && sent[0].getMsgStatus() == 2;
            });
            assertNotNull(sent[0]);
        } finally {
            userService.setLoginState(false);
            list.set(null, before[0]);
            conversation.set(config, before[1]);
            info.set(config, before[2]);
            server.stop();
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
