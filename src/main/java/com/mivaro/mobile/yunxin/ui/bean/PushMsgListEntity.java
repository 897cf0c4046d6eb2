/*
 * Pairs one page of PushMsgEntity items with a page count as plain mutable data; the list stays
 * null until set, and totalPage starts at 0.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 推送消息列表实体类
 */
public class PushMsgListEntity {

    private List<PushMsgEntity> pushMsgEntityList;

    private int totalPage = 0;

    public List<PushMsgEntity> getPushMsgEntityList() {
        return pushMsgEntityList;
    }

    public void setPushMsgEntityList(List<PushMsgEntity> pushMsgEntityList) {
        this.pushMsgEntityList = pushMsgEntityList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Both values are wrapped in single quotes, including the int totalPage.
     */
    @Override
    public String toString() {
        return "PushMsgListEntity{" +
                "pushMsgEntityList='" + pushMsgEntityList + '\'' +
                ", totalPage='" + totalPage + '\'' +
                '}';
    }
}
