package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;
import java.util.List;

public class FeedEachPageInfoEntity implements Serializable {
    private List<FeedEachPageInfoEntity.Banner> banner;
    private List<FeedEachPageInfoEntity.BottomBtn> bottomBtn;
    private List<FeedEachPageInfoEntity.CustomArea> customArea;
    private FeedEachPageInfoEntity.DescArea descArea;
    private List<FeedEachPageInfoEntity.FixedArea> fexedArea;
    private HomePage homePage;
    private String subscribeStatus;

    public List<FeedEachPageInfoEntity.Banner> getBanner() {
        return banner;
    }

    public List<FeedEachPageInfoEntity.BottomBtn> getBottomBtn() {
        return bottomBtn;
    }

    public List<FeedEachPageInfoEntity.CustomArea> getCustomArea() {
        return customArea;
    }

    public FeedEachPageInfoEntity.DescArea getDescArea() {
        return descArea;
    }

    public List<FeedEachPageInfoEntity.FixedArea> getFexedArea() {
        return fexedArea;
    }

    public HomePage getHomePage() {
        return homePage;
    }

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public static class Banner implements Serializable {
        private String action;
        private String actionParam;
        private String actionType;
        private String image;

        public String getAction() {
            return action;
        }

        public String getActionParam() {
            return actionParam;
        }

        public String getActionType() {
            return actionType;
        }

        public String getImage() {
            return image;
        }
    }

    public static class BottomBtn implements Serializable {
        private String action;
        private String actionParam;
        private String actionType;
        private String btnName;
        private List<FeedEachPageInfoEntity.ChildBtn> childBtn;

        public String getAction() {
            return action;
        }

        public String getActionParam() {
            return actionParam;
        }

        public String getActionType() {
            return actionType;
        }

        public String getBtnName() {
            return btnName;
        }

        public List<FeedEachPageInfoEntity.ChildBtn> getChildBtn() {
            return childBtn;
        }
    }

    public static class ChildBtn implements Serializable {
        private String action;
        private String actionParam;
        private String actionType;
        private String btnName;

        public String getAction() {
            return action;
        }

        public String getActionParam() {
            return actionParam;
        }

        public String getActionType() {
            return actionType;
        }

        public String getBtnName() {
            return btnName;
        }
    }

    public static class CustomArea implements Serializable {
        private String action;
        private String actionParam;
        private String actionType;
        private String itemName;

        public String getAction() {
            return action;
        }

        public String getActionParam() {
            return actionParam;
        }

        public String getActionType() {
            return actionType;
        }

        public String getItemName() {
            return itemName;
        }
    }

    public static class DescArea implements Serializable {
        private String action;
        private String actionParam;
        private String actionType;
        private String itemDesc;
        private String itemName;

        public String getAction() {
            return action;
        }

        public String getActionParam() {
            return actionParam;
        }

        public String getActionType() {
            return actionType;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public String getItemName() {
            return itemName;
        }
    }

    public static class FixedArea implements Serializable {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class HomePage implements Serializable {
        private String action;
        private String actionParam;
        private String actionType;
        private String status;

        public String getAction() {
            return action;
        }

        public String getActionParam() {
            return actionParam;
        }

        public String getActionType() {
            return actionType;
        }

        public String getStatus() {
            return status;
        }
    }
}
