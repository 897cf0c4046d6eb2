/*
 * Holds a group's management data as plain get/set properties: a version string, the group's info
 * entity, a member count kept as a string, and the list of member entities.
 */
package com.mivaro.mobile.yunxin.groupchat.bean;

import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;

import java.util.List;

public class GroupManagerInfoEntity {
    private String groupVersion;
    private GroupInfoEntity groupInfoEntity;
    /**
     * The count is a String set on its own, so nothing here keeps it equal to the size of
     * groupMemberEntities.
     */
    private String groupMemberNum;
    private List<GroupMemberEntity> groupMemberEntities;

    public String getGroupVersion() {
        return groupVersion;
    }

    public String getGroupMemberNum() {
        return groupMemberNum;
    }

    public void setGroupMemberNum(String groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }

    public GroupInfoEntity getGroupInfoEntity() {
        return groupInfoEntity;
    }

    public void setGroupInfoEntity(GroupInfoEntity groupInfoEntity) {
        this.groupInfoEntity = groupInfoEntity;
    }

    public List<GroupMemberEntity> getGroupMemberEntities() {
        return groupMemberEntities;
    }

    /**
     * Stores the list reference as given; later changes to that list show through the getter.
     */
    public void setGroupMemberEntities(List<GroupMemberEntity> groupMemberEntities) {
        this.groupMemberEntities = groupMemberEntities;
    }
}
