package com.mivaro.mobile.yunxin.ui.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat's local message store: messages of a conversation are kept per logged-in user, paged and marked read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DataBaseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void logIn(String custNum) {
        YXUserInfo user = new YXUserInfo();
        user.custNum = custNum;
        YunxinChatConfig.getInstance(context).setUserInfo(user);
    }

    private static MsgEntity received(String id, long time) {
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(id);
        msg.setChannelId("shop-1");
        msg.setMsgContent("text " + id);
        msg.setMsgTime(time);
        msg.setMsgDirect(1);
        msg.setReadState(0);
        return msg;
    }

    @Test
    public void messagesArePagedOldestFirstAndMarkedRead() {
        logIn("7001");
        for (int i = 1; i <= 5; i++) {
            DataBaseManager.insertMessage(context, received("m" + i, 1000L * i));
        }
        assertEquals(5, DataBaseManager.queryMessageUnReadNum(context, "shop-1"));

        List<MsgEntity> page = DataBaseManager.queryMessage(context, "shop-1", 1, 2);
        assertEquals("m3", page.get(0).getMsgId());
        assertEquals("text m4", page.get(1).getMsgContent());

        DataBaseManager.updateMessageReadState(context, "shop-1", 1);
        assertEquals(0, DataBaseManager.queryMessageUnReadNum(context, "shop-1"));
        DataBaseManager.deleteMessageById(context, "m5");
        assertFalse(DataBaseManager.existMessageByMsgId(context, "m5"));
        assertEquals("4", DataBaseManager.queryMessageNum(context, "shop-1"));
    }

    @Test
    public void anotherUserDoesNotSeeTheMessages() {
        logIn("7001");
        DataBaseManager.insertMessage(context, received("m1", 1000L));
        assertTrue(DataBaseManager.existMessageByMsgId(context, "m1"));

        logIn("7002");
        assertFalse(DataBaseManager.existMessageByMsgId(context, "m1"));
        assertTrue(DataBaseManager.queryMessage(context, "shop-1", 0, 10).isEmpty());
    }

    private static ConversationEntity shop(String name) {
        ConversationEntity conversation = new ConversationEntity();
        conversation.setChannelId("shop-1");
        conversation.setContactName(name);
        return conversation;
    }

    @Test
    public void aConversationIsOnlyOverwrittenWhenAskedAndLeavesWithItsMessages() {
        logIn("7001");
        DataBaseManager.addConversation(context, shop("Shop A"), false);
        DataBaseManager.addConversation(context, shop("Shop B"), false);
        assertEquals("Shop A", DataBaseManager.queryConversationByChannelId(context, "shop-1").getContactName());
        DataBaseManager.addConversation(context, shop("Shop C"), true);
        assertEquals(1, DataBaseManager.queryConversationList(context).size());
        assertEquals("Shop C", DataBaseManager.queryConversationList(context).get(0).getContactName());

        DataBaseManager.insertMessage(context, received("m1", 1000L));
        DataBaseManager.deleteConversation(context, "shop-1");
        assertTrue(DataBaseManager.queryConversationList(context).isEmpty());
        assertFalse(DataBaseManager.existMessageByMsgId(context, "m1"));
    }

    @Test
    public void aSubscriptionConversationKeepsItsUnreadCount() {
        logIn("7003");
        ConversationEntity subscription = shop("News");
        subscription.setConversationType(3);
        subscription.setCategoryType(5);
        DataBaseManager.addConversation(context, subscription, false);
        DataBaseManager.updateSubscriptionConversationShowUnreadCount(context, 5, 1, 2);

        assertEquals(2, DataBaseManager.queryConversationByChannelId(context, "shop-1").getShowUnreadCount());
        assertEquals(2, DataBaseManager.querySubscriptionConversationList(context).get(0).getUnreadMsgCount());
    }
}
