/*
 * Event that reports role changes for members of one group as a list of user-role pairs. It uses
 * the parent's no-argument constructor, so no message id is set; action and group id come from
 * setters.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class YXGroupMemberRoleChangeEvent extends YXGroupMessageEvent {

    private List<GroupConversationInfoEntity.UserRole> userRoles;

    public YXGroupMemberRoleChangeEvent(GroupMsgAction action, String groupId, String role, String memberUserName) {
        setGroupMsgAction(action);
        setGroupId(groupId);

        // The single-member form wraps the role and the member's user name (as user id) in a
        // one-element list.
        GroupConversationInfoEntity.UserRole userRole = new GroupConversationInfoEntity.UserRole();
        userRole.setUserRole(role);
        userRole.setUserId(memberUserName);

        userRoles = new ArrayList<>();
        userRoles.add(userRole);
    }

    public YXGroupMemberRoleChangeEvent(GroupMsgAction action, String groupId, List<GroupConversationInfoEntity.UserRole> userRoles) {
        setGroupMsgAction(action);
        setGroupId(groupId);
        // The caller's list is stored by reference, and a null list is kept as null.
        this.userRoles = userRoles;
    }

    public List<GroupConversationInfoEntity.UserRole> getUserRoles() {
        return userRoles;
    }
}
