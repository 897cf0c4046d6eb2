/*
 * Group-chat service built on the base chat service. On creation it installs the group delegate,
 * runs the base setup and then broadcasts a group-start event. It registers group-specific
 * business handlers after the base ones. Conversation-list and switch queries are forwarded to a
 * YXGroupChatImpl. Pending and failed outgoing group messages are read from and written to the
 * group database obtained through GroupForYunxinHelper.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.YXGroupChatGroupChangeBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.YXGroupChatGroupChangeNoticeBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.YXGroupChatGroupInfoChangeBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.msgbiz.YXGroupBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.msgbiz.YXGroupMessageListBusiness;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.YXGroupChatMsgReadBusiness;
import com.mivaro.mobile.yunxin.groupchat.groupconversation.YXGroupChatImpl;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.manager.GroupSendMessageMonitor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.SendMessageMonitor;

import java.util.List;

/**
 * 群聊service
 */
public class ChatService extends YXBaseChatService {

    /**
     * Built once with the service and never reassigned in this class.
     */
    private YXIGroupChat groupChatConversationImpl = new YXGroupChatImpl();

    @Override
    protected void addBusiness() {
        // Any exception is swallowed, so if one handler fails to construct, the handlers after it
        // are never registered while the service keeps running.
        try {
            // Base handlers go in first; the group handlers are then appended to the same
            // provider.
            super.addBusiness();
            mBussinessProvider.addBusiness(new YXGroupChatGroupChangeNoticeBusiness(that));
            mBussinessProvider.addBusiness(new YXGroupBusiness(that, YXUserService.getInstance()));
            mBussinessProvider.addBusiness(new YXGroupMessageListBusiness(that));
            mBussinessProvider.addBusiness(new YXGroupChatGroupChangeBusiness(that));
            mBussinessProvider.addBusiness(new YXGroupChatGroupInfoChangeBusiness(that));
            mBussinessProvider.addBusiness(new YXGroupChatMsgReadBusiness(that));
        } catch (Exception e) {
        }
    }

    @Override
    public void queryGroupConversationList(Context context) {
        // Returns without querying anything when the group chat switch is off for this context.
        if (!YxSwitchManager.getInstance().getGroupChatSwitch(context)) {
            return;
        }
        if (groupChatConversationImpl != null) {
            groupChatConversationImpl.queryGroupConversationList(context);
        }
    }


    @Override
    protected List<MsgEntity> queryGroupMessageAllSending(Context context) {
        return GroupForYunxinHelper.getGroupDataBaseManager().queryGroupMessageAllSending(context);
    }

    @Override
    protected void doSendFailedGroupMsg(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return;
        }

        // The same status value 2 is set on the entity, stored for this message id and placed on
        // the event below, keeping all three in step.
        msgEntity.setMsgStatus(2);
        DataBaseManager.updateGroupMessageSendStatus(that, 2, msgEntity.getMsgId());

        // Tracking for this message id is cancelled in both the single-chat and the group send
        // monitors.
        SendMessageMonitor.getInstance().cancelTrack(msgEntity.getMsgId());
        GroupSendMessageMonitor.getInstance().cancelTrack(msgEntity.getMsgId());
        ConversationEntity entity = GroupForYunxinHelper.getGroupDataBaseManager().queryGroupConversationByGroupId(that, msgEntity.getGroupId());
        // The conversation's last message is rewritten only when this failed message is its latest
        // one. A failure of an older message leaves the conversation untouched.
        if (entity != null && !TextUtils.isEmpty(entity.getLastMsgId()) && entity.getLastMsgId().equals(msgEntity.getMsgId())) {
            GroupForYunxinHelper.getGroupDataBaseManager().updateGroupConversationLastMsg(that, msgEntity, msgEntity.getGroupId());
        }
        // Listeners receive a status-changed event carrying the id, the new status and the updated
        // entity.
        SendMsgEvent sendMsgEvent = new SendMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgEntity.getMsgId());
        sendMsgEvent.setMsgStatus(2);
        sendMsgEvent.setEntity(msgEntity);
        EventNotifier.getInstance().notifyEvent(sendMsgEvent);
    }

    @Override
    protected void getGroupSwitch(Context context) {
        if (groupChatConversationImpl != null) {
            groupChatConversationImpl.getGroupSwitch(context);
        }
    }

    @Override
    public void onCreate() {
        try {
            // Init must run before super.onCreate(). GroupForYunxinHelper copies the delegate from
            // GroupInstaller only once, when its class first loads, so the delegate has to be in
            // place before base setup can reach it. Any exception here is swallowed and also skips
            // the start event.
            GroupInitHelper.init();
            super.onCreate();
            SendMsgEvent sendMsgEvent = new SendMsgEvent(MsgAction.ACTION_GROUP_START, null);
            EventNotifier.getInstance().notifyEvent(sendMsgEvent);
        } catch (Exception e) {
        }
    }

}
