package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;

import java.util.Map;

/**
 * 持有群成员信息的群消息视图
 */
public interface IGroupViewHoldsMember {

    void setGroupMembers(Map<String, GroupMemberEntity> groupMembers);

    void setCurrentMember(GroupMemberEntity currentMember);
}
