package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;
import java.util.List;

public class SubscriptionsEntity implements Serializable {
    private List<SubscriptionListEntity> subscriptionsListEntity;
    private int totalPage;

    public List<SubscriptionListEntity> getSubscriptionsListEntity() {
        return subscriptionsListEntity;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setSubscriptionsListEntity(List<SubscriptionListEntity> subscriptionsListEntity) {
        this.subscriptionsListEntity = subscriptionsListEntity;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
