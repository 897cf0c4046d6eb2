package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public and also have getters and setters. Both routes read and write the same
 * field.
 */
public class StoreInfo implements Serializable {
    private static final long serialVersionUID = -4679090109769640394L;

    public String storeId;

    public String wdName;

    public String wdNotice;

    public String employeeId;

    public String wdHeadUrl;

    public String wdImg;

    public String cityId;

    public String cityName;

    public String provinceCode;

    public String logisticsId;

    /**
     * addAdTotal and addFriendTotal default to 0.
     */
    public int addAdTotal;

    public int addFriendTotal;

    /** 相关标签 **/
    public List<StoreInfo$Label> labels = new ArrayList<StoreInfo$Label>();

    public String storeUrl;

    /**
     * labels and publicAccountList start empty. The full constructor and the setters store the
     * reference they are given, null included. The getters return that same list, so a caller's
     * changes show up here.
     */
    public List<String> publicAccountList = new ArrayList<String>();

    /**
     * This leaves every String null, both counts 0 and both lists empty.
     */
    public StoreInfo() {
    }

    /**
     * Ten Strings come first: storeId, wdName, wdNotice, employeeId, wdHeadUrl, wdImg, cityId,
     * cityName, provinceCode, logisticsId. The compiler cannot catch two of them being swapped, so
     * match this order at each call.
     */
    public StoreInfo(String storeId, String wdName, String wdNotice, String employeeId, String wdHeadUrl,
            String wdImg, String cityId, String cityName, String provinceCode, String logisticsId, int addAdTotal,
            int addFriendTotal, List<StoreInfo$Label> labels, String storeUrl, List<String> publicAccountList) {
        this.storeId = storeId;
        this.wdName = wdName;
        this.wdNotice = wdNotice;
        this.employeeId = employeeId;
        this.wdHeadUrl = wdHeadUrl;
        this.wdImg = wdImg;
        this.cityId = cityId;
        this.cityName = cityName;
        this.provinceCode = provinceCode;
        this.logisticsId = logisticsId;
        this.addAdTotal = addAdTotal;
        this.addFriendTotal = addFriendTotal;
        this.labels = labels;
        this.storeUrl = storeUrl;
        this.publicAccountList = publicAccountList;
    }

    public int getAddAdTotal() {
        return addAdTotal;
    }

    public int getAddFriendTotal() {
        return addFriendTotal;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public List<StoreInfo$Label> getLabels() {
        return labels;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public List<String> getPublicAccountList() {
        return publicAccountList;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getWdHeadUrl() {
        return wdHeadUrl;
    }

    public String getWdImg() {
        return wdImg;
    }

    public String getWdName() {
        return wdName;
    }

    public String getWdNotice() {
        return wdNotice;
    }

    public void setAddAdTotal(int addAdTotal) {
        this.addAdTotal = addAdTotal;
    }

    public void setAddFriendTotal(int addFriendTotal) {
        this.addFriendTotal = addFriendTotal;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setLabels(List<StoreInfo$Label> labels) {
        this.labels = labels;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setPublicAccountList(List<String> publicAccountList) {
        this.publicAccountList = publicAccountList;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setWdHeadUrl(String wdHeadUrl) {
        this.wdHeadUrl = wdHeadUrl;
    }

    public void setWdImg(String wdImg) {
        this.wdImg = wdImg;
    }

    public void setWdName(String wdName) {
        this.wdName = wdName;
    }

    public void setWdNotice(String wdNotice) {
        this.wdNotice = wdNotice;
    }
}
