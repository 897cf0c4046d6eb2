/*
 * Plain holder that carries the results of a group-management load together: the group's info, its
 * member list and a group version string. It only stores and returns what its setters receive,
 * with no checks or copying, so every field stays null until set.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;

import java.util.List;

/**
 * description: 用于传递群聊管理界面获取到的群成员、群信息集合
 */
public class GroupManagerInfoEntity {

    /**
     * 群信息
     */
    private GroupInfoEntity groupInfoEntity;
    /**
     * 群成员新
     */
    private List<GroupMemberEntity> groupMemberEntities;
    /**
     * 群版本
     */
    private String groupVersion;

    public String getGroupVersion() {
        return groupVersion;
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

    public void setGroupMemberEntities(List<GroupMemberEntity> groupMemberEntities) {
        this.groupMemberEntities = groupMemberEntities;
    }
}
