package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class SubscriptionListEntity implements Serializable {
    private String action;
    private String actionType;
    private String categoryCode;
    private String categoryType;
    private int feedType;
    private String followCount;
    private String image;
    private String name;
    private String shopId;

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public int getFeedType() {
        return feedType;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getShopId() {
        return shopId;
    }
}
