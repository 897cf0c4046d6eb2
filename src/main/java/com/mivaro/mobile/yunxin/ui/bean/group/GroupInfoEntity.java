package com.mivaro.mobile.yunxin.ui.bean.group;

import java.io.Serializable;

/**
 * 群基本信息（群列表项，本地群信息表 t_new_groupInfo 的一行）
 */
public class GroupInfoEntity implements Serializable {
    private String groupId;
    private int groupType;
    private String groupName;
    private String groupImage;
    private String groupWelcome;
    private String groupMemberNum;
    /**
     * 0 未解散，1 已解散
     */
    private String isDismiss;
    /**
     * 0 未退出，1 已退出，2 被移出
     */
    private String isQuit;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getGroupWelcome() {
        return groupWelcome;
    }

    public void setGroupWelcome(String groupWelcome) {
        this.groupWelcome = groupWelcome;
    }

    public String getGroupMemberNum() {
        return groupMemberNum;
    }

    public void setGroupMemberNum(String groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    public String getIsDismiss() {
        return isDismiss;
    }

    public void setIsDismiss(String isDismiss) {
        this.isDismiss = isDismiss;
    }

    public String getIsQuit() {
        return isQuit;
    }

    public void setIsQuit(String isQuit) {
        this.isQuit = isQuit;
    }

    /**
     * 同一个群（群 id 相同）视为同一项：群列表翻页时不重复加入
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupInfoEntity)) {
            return false;
        }
        return groupId != null && groupId.equals(((GroupInfoEntity) o).groupId);
    }

    @Override
    public int hashCode() {
        return groupId == null ? 0 : groupId.hashCode();
    }
}
