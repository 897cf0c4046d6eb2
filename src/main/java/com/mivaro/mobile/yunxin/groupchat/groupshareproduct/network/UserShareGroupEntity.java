package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import java.io.Serializable;
import java.util.List;

public class UserShareGroupEntity implements Serializable {
    private List<GroupCatalog> recommendGroups;
    private String returnCode;
    private List<ShareGroupInfo> userGroups;

    public List<GroupCatalog> getRecommendGroups() {
        return recommendGroups;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public List<ShareGroupInfo> getUserGroups() {
        return userGroups;
    }

    public static class GroupCatalog implements Serializable {
        private String catalogId;
        private String catalogImage;
        private String catalogIntro;
        private String catalogName;
        private String catalogQR;

        public String getCatalogId() {
            return catalogId;
        }

        public String getCatalogImage() {
            return catalogImage;
        }

        public String getCatalogIntro() {
            return catalogIntro;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public String getCatalogQR() {
            return catalogQR;
        }
    }

    public static class ShareGroupInfo implements Serializable {
        private int checkState;
        private String groupId;
        private String groupImage;
        private String groupIntro;
        private String groupName;

        public int getCheckState() {
            return checkState;
        }

        public void setCheckState(int checkState) {
            this.checkState = checkState;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupImage() {
            return groupImage;
        }

        public String getGroupIntro() {
            return groupIntro;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
