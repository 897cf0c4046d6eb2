package com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean;

import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import java.io.Serializable;
import java.util.List;

public class QRCodeVerifyEntity implements Serializable {
    private List<AddConditionEntity> addConditions;
    private String channel;
    private GroupConversationInfoEntity conversation;
    private GroupInfo group;
    private boolean inGroup;

    public List<AddConditionEntity> getAddConditions() {
        return addConditions;
    }

    public String getChannel() {
        return channel;
    }

    public GroupConversationInfoEntity getConversation() {
        return conversation;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public static class GroupInfo implements Serializable {
        private String companyCode;
        private String groupId;
        private String groupImage;
        private String groupIntro;
        private String groupMemberNum;
        private String groupName;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupImage() {
            return groupImage;
        }

        public String getGroupIntro() {
            return groupIntro;
        }

        public String getGroupMemberNum() {
            return groupMemberNum;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getCompanyCode() {
            return companyCode;
        }
    }
}
