package com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean;

import java.io.Serializable;

public class AddConditionEntity implements Serializable {
    private String addConditionDetails;
    private String conditionId;
    private String isMactch;
    private String supportAuto;

    public String getAddConditionDetails() {
        return addConditionDetails;
    }

    public String getConditionId() {
        return conditionId;
    }

    public String getIsMactch() {
        return isMactch;
    }

    public String getSupportAuto() {
        return supportAuto;
    }
}
