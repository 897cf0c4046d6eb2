package com.mivaro.mobile.yunxin.ui.bean.group;

import java.io.Serializable;
import java.util.List;

public class GroupConversationInfoEntity implements Serializable {
    private String activityCode;
    private String currentMessageSeq;
    private String groupWelcome;
    private String hasGift;
    private GroupConversationInfoEntity.SessionProperty sessionProperty;
    private List<GroupConversationInfoEntity.UserRole> specialUsers;
    private String groupId;
    private String groupName;
    private String groupImage;
    private String groupMemberNum;
    private String userReadSeq;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public String getGroupMemberNum() {
        return groupMemberNum;
    }

    public String getUserReadSeq() {
        return userReadSeq;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getCurrentMessageSeq() {
        return currentMessageSeq;
    }

    public String getGroupWelcome() {
        return groupWelcome;
    }

    public String getHasGift() {
        return hasGift;
    }

    public GroupConversationInfoEntity.SessionProperty getSessionProperty() {
        return sessionProperty;
    }

    public List<GroupConversationInfoEntity.UserRole> getSpecialUsers() {
        return specialUsers;
    }

    public static class SessionProperty implements Serializable {
        private String isDismiss;
        private String isQuit;
        private String maxViewSeq;
        private String minViewSeq;

        public String getIsDismiss() {
            return isDismiss;
        }

        public String getIsQuit() {
            return isQuit;
        }

        public String getMaxViewSeq() {
            return maxViewSeq;
        }

        public String getMinViewSeq() {
            return minViewSeq;
        }
    }

    public static class UserRole implements Serializable {
        private String userId;
        private String userRole;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }
    }
}
