/*
 * Pulls the signed-in user's group conversations from the server and writes them into the local
 * group database, then refreshes unread counts and conversation lists. queryGroupConversationList
 * checks its inputs, marks a load as running and starts an asynchronous request keyed by the
 * newest stored update time. The request's callback hands the list to handleGroupConversationList.
 * For each group it updates the minimum visible sequence, then takes one of three branches:
 * dismissed, quit or normal. The normal branch stores the conversation, group info, read position
 * and member roles. The context field is set by queryGroupConversationList, and the handlers read
 * that field rather than a parameter.
 */
package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.YXIGroupChat;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.YXGroupChatGroupChangeNoticeBusiness;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberRoleChangeEvent;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.degrade.YXGroupChatDegradeTask;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.utils.NotRepeatRequestHelper;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.List;

public class YXGroupChatImpl implements YXIGroupChat {

    private boolean isGroupConversationListLoading = false;
    private Context context;

    /**
     * 从服务器获取群组列表，并存入到本地数据库当中
     *
     * @param context
     */
    @Override
    public void queryGroupConversationList(Context context) {
        // This reset runs before the guards below, so it happens on every call, even one that
        // returns early.
        NotRepeatRequestHelper.getInstance().resetGroupManagerMap();

        if (context == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        if (isGroupConversationListLoading) {
            return;
        }

        // Kept for the callback and for the handleGroupDismiss and handleGroupQuit methods, which
        // read this field; they need a prior call to reach this point.
        this.context = context;
        // The flag is cleared only in the result callback, so calls made while a request is
        // outstanding return at the check above.
        isGroupConversationListLoading = true;
        String sessionId = ConnectionManager.getInstance().getSessionId();
        String maxUpdateTime = YXGroupChatDataBaseManager.getGroupChatMaxUpdateTime(context);
        // Nothing stored locally means the request is sent with "0" instead of an empty value.
        if (TextUtils.isEmpty(maxUpdateTime)) {
            maxUpdateTime = "0";
        }
        QueryGroupConversationListProcessor groupConversationListProcessor = new QueryGroupConversationListProcessor(context, new QueryGroupConversationListProcessor.CallBackListener() {
            @Override
            public void onResult(List<GroupConversationInfoEntity> groupInfoEntityList) {
                // The flag is cleared before the list is processed, so a new query can start while
                // handling runs.
                isGroupConversationListLoading = false;
                handleGroupConversationList(groupInfoEntityList);
            }
        });
        groupConversationListProcessor.get(sessionId, maxUpdateTime);
    }

    /**
     * 处理获得的群组信息
     *
     * @param groupInfoEntityList
     */
    private void handleGroupConversationList(List<GroupConversationInfoEntity> groupInfoEntityList) {
        if (groupInfoEntityList == null || groupInfoEntityList.size() == 0) {
            return;
        }

        for (GroupConversationInfoEntity groupInfoEntity : groupInfoEntityList) {
            if (groupInfoEntity == null) {
                continue;
            }
            GroupConversationInfoEntity.SessionProperty sessionProperty = groupInfoEntity.getSessionProperty();

            if (sessionProperty == null) {
                continue;
            }

            ConversationEntity conversation = YXGroupChatMsgHelper.getConversationFromGroupConversation(context, groupInfoEntity);

            if (conversation == null) {
                continue;
            }

            GroupInfoEntity groupInfo = YXGroupChatMsgHelper.getGroupInfoFromGroupConversation(context, groupInfoEntity);
            String groupId = conversation.getContactId();
            String maxViewSeq = sessionProperty.getMaxViewSeq();

            // Raises the stored minimum visible sequence only when the server's is larger. For
            // example, server 120 against local 100 stores 120 and updates the helper. Otherwise,
            // a group with no stored messages gets its last message cleared before saving.
            long minViewSeq = StringUtils.parseLongValue(sessionProperty.getMinViewSeq());
            if (minViewSeq > StringUtils.parseLongValue(YXGroupChatDataBaseManager.queryMinGroupSectionVisiableMsgVersion(context, groupId))) {
                YXGroupChatDataBaseManager.addOrUpdateMinViewSeq(context, groupId, "" + minViewSeq);
                YXGroupChatMsgHelper.setGroupMinVersion(context, groupId, minViewSeq);
            } else {
                if (YXGroupChatDataBaseManager.getGroupMsgCount(context, groupId) == 0) {
                    conversation.setLastMsgEntity(null);
                }
            }

            //判断开关状态，处理群组状态
            if (!"0".equals(sessionProperty.getIsDismiss())) {//群解散
                handleGroupDismiss(conversation, groupInfo);
                YXGroupChatDataBaseManager.addOrUpdateMaxViewSeq(context, groupId, maxViewSeq);
            } else if (!"0".equals(sessionProperty.getIsQuit())) {
                // The quit value is passed through unchanged; handleGroupQuit acts only on "1" or
                // "2", so any other value just records the max view sequence.
                handleGroupQuit(conversation, groupInfo, sessionProperty.getIsQuit());
                YXGroupChatDataBaseManager.addOrUpdateMaxViewSeq(context, groupId, maxViewSeq);
            } else {
                //正常情况下
                if (conversation != null) {
                    //处理当前最新的消息序号
                    long currentMessageSeq = StringUtils.parseLongValue(groupInfoEntity.getCurrentMessageSeq());
                    // Only a positive sequence is reported to the helper; the raw string is still
                    // stored two lines below.
                    if (currentMessageSeq > 0) {
                        YXGroupChatMsgHelper.getInstance().handleNewestMsg(context, groupId, currentMessageSeq);
                    }
                    YXGroupChatMsgHelper.addOrUpdateGroupConversation(context, conversation);
                    YXGroupChatDataBaseManager.updateCurrentMessageSeq(context, groupId, groupInfoEntity.getCurrentMessageSeq());
                    YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, groupInfo);
                    YXGroupChatDataBaseManager.updateGroupMsgReadVersion(context, groupId, conversation.getUserReadSeq());
                    // The server's special roles are written first, so the query below returns
                    // them together with any stale ones.
                    List<GroupConversationInfoEntity.UserRole> newMemberList = groupInfoEntity.getSpecialUsers();
                    if (newMemberList != null && newMemberList.size() > 0) {
                        YXGroupChatDataBaseManager.insertGroupMemberRoles(context, newMemberList, groupId);
                    }

                    //获取旧的角色权限列表，判定是否有变更
                    List<GroupConversationInfoEntity.UserRole> oldMemberList = YXGroupChatDataBaseManager.queryGroupMemberSpecialUsers(context, groupId);
                    if (oldMemberList != null && oldMemberList.size() > 0) {
                        if (newMemberList != null && newMemberList.size() > 0) {
                            // removeAll relies on UserRole equality to leave only the stored roles
                            // the server no longer lists. For example, stored A and B against
                            // server A leaves B.
                            oldMemberList.removeAll(newMemberList);
                        }

                        // Leftover roles are rewritten with role "0" and an event carrying the
                        // server's list is sent. When roles are only added, no event is sent here.
                        if (oldMemberList.size() > 0) {
                            for (GroupConversationInfoEntity.UserRole oldMemberRole : oldMemberList) {
                                oldMemberRole.setUserRole("0");
                            }

                            YXGroupChatDataBaseManager.insertGroupMemberRoles(context, oldMemberList, groupId);
                            YXGroupMemberRoleChangeEvent event = new YXGroupMemberRoleChangeEvent(GroupMsgAction.ACTION_GROUP_MEMBER_ROLE_CHANGE, groupId, newMemberList);
                            YXGroupEventNotifier.getInstance().notifyEvent(event);
                        }
                    }
                }
            }
        }
        //更新未读数
        if (YXBaseChatService.getInstance() != null) {
            MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(), MessageUtils.getNotifyUnreadMsgEntity(context));
        }
        YXGroupChatGroupChangeNoticeBusiness.sendPullGroupChangeMsg(context);
        YXGroupChatMsgHelper.notifyNewsListRefresh();
    }

    /**
     * 群解散操作
     *
     * @param conversation
     * @param groupInfo
     */
    public void handleGroupDismiss(ConversationEntity conversation, GroupInfoEntity groupInfo) {
        if (conversation == null) {
            return;
        }
        YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, groupInfo);
        MsgEntity msgEntity = conversation.getLastMsgEntity();

        if (msgEntity != null) {
            msgEntity.setMsgContent("本群已解散");
        }
        conversation.setGroupUserNum(0);
        YXGroupChatMsgHelper.addOrUpdateGroupConversation(context, conversation);
        YXGroupChatMsgHelper.notifyNewsListRefresh(conversation.getContactId(), "1");
        YXGroupChatMsgHelper.notifyGroupChatRefresh(conversation, "4");
    }

    /**
     * 群退出操作
     *
     * @param conversation
     * @param groupInfo
     * @param quitType
     */
    public void handleGroupQuit(ConversationEntity conversation, GroupInfoEntity groupInfo, String quitType) {
        if (conversation == null || TextUtils.isEmpty(quitType) || groupInfo == null) {
            return;
        }
        if ("1".equals(quitType)) {
            YXGroupChatDataBaseManager.deleteGroupMsgByGroupId(context, conversation.getContactId());
            YXGroupChatDataBaseManager.deleteGroupMembersByGroupId(context, conversation.getContactId());
            YXGroupChatDataBaseManager.deleteGroupInfoByGroupId(context, conversation.getContactId());
            YXGroupChatMsgHelper.deleteGroupConversationByGroupId(context, conversation.getContactId());
            YXGroupChatDataBaseManager.deleteGroupMsgSectionByGroupId(context, conversation.getContactId());
            YXGroupChatMsgHelper.getInstance().clearlGroupSectionByGroupId(conversation.getContactId());
            YXGroupChatMsgHelper.notifyNewsListRefresh(conversation.getContactId(), "3");
        } else if ("2".equals(quitType)) {
            YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, groupInfo);
            MsgEntity msgEntity = conversation.getLastMsgEntity();
            if (msgEntity != null) {
                // Advances the newest-message and max-version markers to the last message's
                // version before its text is replaced with the removal notice.
                long msgVersion = msgEntity.getMsgVersion();
                YXGroupChatMsgHelper.getInstance().handleNewestMsg(context, groupInfo.getGroupId(), msgVersion);
                msgEntity.setMsgContent("您已被移出此群");
                YXGroupChatMsgHelper.getInstance().setGroupMaxVersion(context, groupInfo.getGroupId(), msgEntity.getMsgVersion());
            }
            conversation.setGroupUserNum(0);
            YXGroupChatMsgHelper.addOrUpdateGroupConversation(context, conversation);
            YXGroupChatMsgHelper.notifyNewsListRefresh(conversation.getContactId(), "1");
            YXGroupChatMsgHelper.notifyGroupChatRefresh(conversation, "5");
        }
    }

    @Override
    public void getGroupSwitch(Context context) {
        try {
            YXGroupChatDegradeTask task = new YXGroupChatDegradeTask(context);
            task.execute();
        }catch (Exception e){}
    }
}
