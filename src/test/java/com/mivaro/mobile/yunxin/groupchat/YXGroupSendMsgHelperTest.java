package com.mivaro.mobile.yunxin.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Group chat: a message sent in a group is stored, read back by version range and listed with its conversation. */
@RunWith(RobolectricTestRunner.class)
public class YXGroupSendMsgHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static MsgEntity sent(String id, long version, String text) {
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(id);
        msg.setGroupId("g1");
        msg.setChatType("2");
        msg.setFrom("8001");
        msg.setMsgType("100");
        msg.setMsgContent(text);
        msg.setMsgTime(1000L * version);
        msg.setMsgVersion(version);
        msg.setMsgStatus(1);
        return msg;
    }

    @Test
    public void aSentGroupMessageIsStoredAndListed() {
        YXUserInfo user = new YXUserInfo();
        user.custNum = "8001";
        YunxinChatConfig.getInstance(context).setUserInfo(user);
        ConversationEntity conversation = new ConversationEntity();
        conversation.setContactId("g1");
        conversation.setContactName("Team");
        conversation.setChartType("2");

        YXGroupSendMsgHelper.sendTextMessage(context, conversation, sent("gm1", 4, "hello"));
        YXGroupSendMsgHelper.sendTextMessage(context, conversation, sent("gm2", 5, "again"));
        YXGroupSendMsgHelper.sendTextMessage(context, conversation, sent("gm3", 6, ""));

        List<MsgEntity> messages = YXGroupChatDataBaseManager.queryGroupChatMessagesBySection(context, 5, 9, "g1");
        assertEquals(1, messages.size());
        assertEquals("again", messages.get(0).getMsgContent());
        assertEquals(2, YXGroupChatDataBaseManager.getGroupMsgCount(context, "g1"));

        List<ConversationEntity> groups = DataBaseManager.queryGroupConversationList(context);
        assertEquals(1, groups.size());
        assertEquals("Team", groups.get(0).getContactName());
        assertEquals("again", groups.get(0).getLastMsgEntity().getMsgContent());
        assertTrue(YXGroupChatDataBaseManager.getInstance().queryGroupMessageAllSending(context).size() == 2);
    }
}
