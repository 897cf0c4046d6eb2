package com.mivaro.mobile.yunxin.groupchat.groupmember;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;

/**
 * 群成员身份判断：角色 "1" 为管理员，"2" 为群主
 */
public class GroupMemberCheckHelper {

    public static final String ROLE_MANAGER = "1";
    public static final String ROLE_OWNER = "2";

    /**
     * 管理员或群主
     */
    public static boolean userIsManager(GroupMemberEntity member) {
        return member != null
                && (ROLE_MANAGER.equals(member.getGroupMemberRole()) || ROLE_OWNER.equals(member.getGroupMemberRole()));
    }
}
