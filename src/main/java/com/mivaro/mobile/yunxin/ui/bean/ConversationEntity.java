package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class ConversationEntity implements Serializable {
    private String channelChildType;
    private String channelStatus;
    private String intelligenceAssociate;
    private String offlineMsg;
    private String appcode;
    private String apsClickUrl;
    private String blockSort;
    private String businessNavSwitch;
    private String categoryId;
    private int categoryType;
    private String channelBizType;
    private String channelId;
    private String channelState;
    private String channelTitleAnim;
    private String channelType;
    private String chartType;
    private String chatId;
    private String companyID;
    private String contactId;
    private String contactName;
    private String contactNo;
    private String contactType;
    private String contactUrl;
    private int conversationType;
    private String draftContent;
    private String floorType;
    private String groupCatalogId;
    private String groupDismissState;
    private String groupQuitState;
    private int groupUserNum;
    private String hasAt;
    private int isMute;
    private int isSub;
    private MsgEntity lastMsgEntity;
    private String lastMsgId;
    private long lastMsgTime;
    private String selfShopCode;
    private String shopCode;
    private int showNum;
    private int showUnread;
    private int showUnreadCount;
    private int showUp;
    private String subChannelId;
    private String superChannelId;
    private String transferChannelId;
    private int unreadMsgCount;
    private String userReadSeq;
    private String welcomeMsg;
    private boolean manager;
    private int leaf;
    private String showDescription;

    public String getAppcode() {
        return appcode;
    }

    public String getApsClickUrl() {
        return apsClickUrl;
    }

    public String getBlockSort() {
        return blockSort;
    }

    public String getBusinessNavSwitch() {
        return businessNavSwitch;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getChannelBizType() {
        return channelBizType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelState() {
        return channelState;
    }

    public String getChannelTitleAnim() {
        return channelTitleAnim;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public String getFloorType() {
        return floorType;
    }

    public String getGroupCatalogId() {
        return groupCatalogId;
    }

    public String getGroupDismissState() {
        return groupDismissState;
    }

    public void setGroupDismissState(String groupDismissState) {
        this.groupDismissState = groupDismissState;
    }

    public String getGroupQuitState() {
        return groupQuitState;
    }

    public void setGroupQuitState(String groupQuitState) {
        this.groupQuitState = groupQuitState;
    }

    public int getGroupUserNum() {
        return groupUserNum;
    }

    public void setGroupUserNum(int groupUserNum) {
        this.groupUserNum = groupUserNum;
    }

    public String getHasAt() {
        return hasAt;
    }

    public void setHasAt(String hasAt) {
        this.hasAt = hasAt;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public int getIsSub() {
        return isSub;
    }

    public MsgEntity getLastMsgEntity() {
        return lastMsgEntity;
    }

    public void setLastMsgEntity(MsgEntity lastMsgEntity) {
        this.lastMsgEntity = lastMsgEntity;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public String getSelfShopCode() {
        return selfShopCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getShowUnread() {
        return showUnread;
    }

    public int getShowUnreadCount() {
        return showUnreadCount;
    }

    public int getShowUp() {
        return showUp;
    }

    public void setShowUp(int showUp) {
        this.showUp = showUp;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getSuperChannelId() {
        return superChannelId;
    }

    public String getTransferChannelId() {
        return transferChannelId;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getUserReadSeq() {
        return userReadSeq;
    }

    public void setUserReadSeq(String userReadSeq) {
        this.userReadSeq = userReadSeq;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public int getLeaf() {
        return leaf;
    }

    public void setLeaf(int leaf) {
        this.leaf = leaf;
    }

    public String getShowDescription() {
        return showDescription;
    }

    public void setShowDescription(String showDescription) {
        this.showDescription = showDescription;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public void setBusinessNavSwitch(String businessNavSwitch) {
        this.businessNavSwitch = businessNavSwitch;
    }

    public void setChannelBizType(String channelBizType) {
        this.channelBizType = channelBizType;
    }

    public String getChannelChildType() {
        return channelChildType;
    }

    public void setChannelChildType(String channelChildType) {
        this.channelChildType = channelChildType;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setChannelTitleAnim(String channelTitleAnim) {
        this.channelTitleAnim = channelTitleAnim;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getIntelligenceAssociate() {
        return intelligenceAssociate;
    }

    public void setIntelligenceAssociate(String intelligenceAssociate) {
        this.intelligenceAssociate = intelligenceAssociate;
    }

    public String getOfflineMsg() {
        return offlineMsg;
    }

    public void setOfflineMsg(String offlineMsg) {
        this.offlineMsg = offlineMsg;
    }

    public void setSelfShopCode(String selfShopCode) {
        this.selfShopCode = selfShopCode;
    }

    public void setSuperChannelId(String superChannelId) {
        this.superChannelId = superChannelId;
    }

    public void setTransferChannelId(String transferChannelId) {
        this.transferChannelId = transferChannelId;
    }

    public void setWelcomeMsg(String welcomeMsg) {
        this.welcomeMsg = welcomeMsg;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public void setShowUnread(int showUnread) {
        this.showUnread = showUnread;
    }

    public void setShowUnreadCount(int showUnreadCount) {
        this.showUnreadCount = showUnreadCount;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }

    public void setBlockSort(String blockSort) {
        this.blockSort = blockSort;
    }

    public void setApsClickUrl(String apsClickUrl) {
        this.apsClickUrl = apsClickUrl;
    }
}
