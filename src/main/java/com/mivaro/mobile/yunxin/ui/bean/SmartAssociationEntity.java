/*
 * Holds a String flag and a list of text entries as plain mutable data; the flag starts as an
 * empty string and the list stays null until setSmartContents is called.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * 智能关联实体
 */
public class SmartAssociationEntity {

    private String isAssociation = "";

    private List<String> smartContents;

    public String getIsAssociation() {
        return isAssociation;
    }

    public void setIsAssociation(String isAssociation) {
        this.isAssociation = isAssociation;
    }

    public List<String> getSmartContents() {
        return smartContents;
    }

    public void setSmartContents(List<String> smartContents) {
        this.smartContents = smartContents;
    }

    /**
     * isAssociation is printed without quotes, while smartContents is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "SmartAssociationEntity{" +
                "isAssociation=" + isAssociation +
                ", smartContents='" + smartContents + '\'' +
                '}';
    }
}
