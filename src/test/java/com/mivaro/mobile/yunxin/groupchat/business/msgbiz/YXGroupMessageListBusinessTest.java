package com.mivaro.mobile.yunxin.groupchat.business.msgbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.GroupChatUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Group chat: a page of group history from the chat server is stored once, unknown types dropped, and the chat page told. */
@RunWith(RobolectricTestRunner.class)
public class YXGroupMessageListBusinessTest {

    private static Map<String, Object> message(String id, String type, String seq) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgID", id);
        map.put("userId", "u9");
        map.put("userAppCode", "app");
        map.put("groupId", "g5");
        map.put("msgType", type);
        map.put("msgSeq", seq);
        map.put("msgCentent", "text " + id);
        return map;
    }

    @Test
    public void aHistoryPageIsStoredOnceAndTheChatPageIsTold() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "8003";
        YunxinChatConfig.getInstance(context).setUserInfo(user);
        JsonServer server = new JsonServer();
        server.answer("{}");
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinGetGroupMemberInfoUrl");
        url.setAccessible(true);
        url.set(YunxinChatConfig.getInstance(context), server.url() + "queryGroupMemberInfo.do");
        List<GroupChatUpdateEvent> told = new ArrayList<>();
        MessageEventListener listener = event -> told.add((GroupChatUpdateEvent) event);
        YXGroupEventNotifier.getInstance().registerMessageEventListener(GroupMsgAction.ACTION_GROUP_CHAT_NEW_MSG, listener);
        try {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(message("h1", "100", "11"));
            list.add(message("h2", "999", "12"));
            Map<String, Object> page = new HashMap<>();
            page.put("retCode", "10000");
            page.put("groupId", "g5");
            page.put("startMsgSeq", "11");
            page.put("endMsgSeq", "12");
            page.put("list", list);
            YXGroupMessageListBusiness business = new YXGroupMessageListBusiness(context);
            business.response(page);
            business.response(page);

            assertEquals(1, YXGroupChatDataBaseManager.getGroupMsgCount(context, "g5"));
            MsgEntity stored = YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, "h1");
            assertNotNull(stored);
            assertEquals("text h1", stored.getMsgContent());
            assertEquals(11L, stored.getMsgVersion());
            assertNull(YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, "h2"));
            assertEquals(2, told.size());
            assertEquals("7", told.get(0).getType());
            assertEquals(12L, told.get(0).getEndMsgVersion());
        } finally {
            YXGroupEventNotifier.getInstance().unregisterMessageEventListener(listener);
            server.stop();
        }
    }
}
