package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class ChannelInfoEntity implements Serializable {
    public String traceId;
    private java.util.List<com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity> channelItemList;
    private String businessNavSwitch;
    private String channelBizType;
    private String channelChildType;
    private String channelId;
    private String channelLogo;
    private String channelName;
    private String channelStatus;
    private String channelTitleAnim;
    private String channelType;
    private String companyId;
    private String companyType;
    private String disabledMsg;
    private String forbid;
    private String identityId;
    private String intelligenceAssociate;
    private boolean isServiceSpecialChannel;
    private String isTalk;
    private String message;
    private String notSuperTip;
    private String offlineMsg;
    private String resetSwitch;
    private String riskMsg;
    private String selfShopCode;
    private String subChannelId;
    private String superChannelId;
    private String supplierCode;
    private String transferChannelId;
    private String welcomeMsg;

    public String getBusinessNavSwitch() {
        return businessNavSwitch;
    }

    public String getChannelBizType() {
        return channelBizType;
    }

    public String getChannelChildType() {
        return channelChildType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public String getChannelTitleAnim() {
        return channelTitleAnim;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getDisabledMsg() {
        return disabledMsg;
    }

    public String getForbid() {
        return forbid;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIntelligenceAssociate() {
        return intelligenceAssociate;
    }

    public boolean getIsServiceSpecialChannel() {
        return isServiceSpecialChannel;
    }

    public String getIsTalk() {
        return isTalk;
    }

    public String getMessage() {
        return message;
    }

    public String getNotSuperTip() {
        return notSuperTip;
    }

    public String getOfflineMsg() {
        return offlineMsg;
    }

    public String getResetSwitch() {
        return resetSwitch;
    }

    public String getRiskMsg() {
        return riskMsg;
    }

    public String getSelfShopCode() {
        return selfShopCode;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public String getSuperChannelId() {
        return superChannelId;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getTransferChannelId() {
        return transferChannelId;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public java.util.List<com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity> getChannelItemList() {
        return channelItemList;
    }

    public void setChannelItemList(java.util.List<com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity> channelItemList) {
        this.channelItemList = channelItemList;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
