package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class ChannelBizInfoEntity implements Serializable {
    private String channelId;
    private ChannelInfoEntity channelInfoEntity;
    private String chatId;
    private String chattingId;
    private CustomerInfoEntity customerInfoEntity;
    private String promoteSwitchMsg;
    private String queueStatus;
    private String rankChannelGroup;
    private String subChannelId;
    private String traceId;
    private boolean messageCenterChannelList;
    private String rankChannelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public ChannelInfoEntity getChannelInfoEntity() {
        return channelInfoEntity;
    }

    public void setChannelInfoEntity(ChannelInfoEntity channelInfoEntity) {
        this.channelInfoEntity = channelInfoEntity;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChattingId() {
        return chattingId;
    }

    public void setChattingId(String chattingId) {
        this.chattingId = chattingId;
    }

    public CustomerInfoEntity getCustomerInfoEntity() {
        return customerInfoEntity;
    }

    public String getPromoteSwitchMsg() {
        return promoteSwitchMsg;
    }

    public String getQueueStatus() {
        return queueStatus;
    }

    public void setQueueStatus(String queueStatus) {
        this.queueStatus = queueStatus;
    }

    public String getRankChannelGroup() {
        return rankChannelGroup;
    }

    public void setRankChannelGroup(String rankChannelGroup) {
        this.rankChannelGroup = rankChannelGroup;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isMessageCenterChannelList() {
        return messageCenterChannelList;
    }

    public void setMessageCenterChannelList(boolean messageCenterChannelList) {
        this.messageCenterChannelList = messageCenterChannelList;
    }

    public String getRankChannelId() {
        return rankChannelId;
    }

    public void setRankChannelId(String rankChannelId) {
        this.rankChannelId = rankChannelId;
    }
}
