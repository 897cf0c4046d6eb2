package com.mivaro.mobile.yunxin.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Group chat service: on start, group messages left sending by an earlier run are marked failed, row and conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    @Test
    public void messagesLeftSendingAreMarkedFailedWhenTheServiceStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "8002";
        YunxinChatConfig.getInstance(context).setUserInfo(user);
        JsonServer server = new JsonServer();
        server.answer("{}");
        Field url = YunxinEnvConfig.class.getDeclaredField("groupSwitchUrl");
        url.setAccessible(true);
        url.set(YunxinChatConfig.getInstance(context), server.url() + "getGroupSwitch.do");
        try {
            MsgEntity msg = new MsgEntity();
            msg.setMsgId("gm9");
            msg.setGroupId("g9");
            msg.setMsgType("100");
            msg.setMsgContent("hello");
            msg.setMsgVersion(3);
            msg.setMsgStatus(1);
            ConversationEntity conversation = new ConversationEntity();
            conversation.setContactId("g9");
            conversation.setChartType("2");
            YXGroupSendMsgHelper.saveSendMessage(false, context, conversation, msg);

            // GroupForYunxinHelper copies the installed group delegate once, when first loaded; another test
            // may have loaded it before any chat service installed the group store.
            GroupInitHelper.init();
            Field delegate = GroupForYunxinHelper.class.getDeclaredField("mDelegate");
            delegate.setAccessible(true);
            delegate.set(null, GroupInstaller.getInstance().getDelegate());

            Robolectric.buildService(ChatService.class).create();

            assertEquals(2, YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, "gm9").getMsgStatus());
            assertTrue(YXGroupChatDataBaseManager.getInstance().queryGroupMessageAllSending(context).isEmpty());
            assertEquals(2, DataBaseManager.queryPointConversationByContactId(context, "g9").getLastMsgEntity().getMsgStatus());
        } finally {
            server.stop();
        }
    }
}
