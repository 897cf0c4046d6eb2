/*
 * Holds one scan-history record as a serializable bean: display name, link, image, scan time,
 * product, supplier and activity codes, plus a purchase marker and store code. ScanHistoryDao
 * fills most of these fields from rows of its history table. ScanResultHandler reads the codes,
 * marker and store code to choose where a scanned item opens.
 */
package com.mivaro.mobile.ebuy.barcode.model;

import java.io.Serializable;

public class ScanHistoryItem implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable for as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 12341L;
    /**
     * Row id assigned by the database; ScanHistoryDao uses it to delete single records and to trim
     * the oldest ones.
     */
    private int id;
    private String name;
    private String url;
    private String img;
    /**
     * Seconds since the epoch as a decimal string, in the form ScanHistoryDao.save writes it.
     */
    private String time;
    private String commodityCode;
    private String supplyCode;
    private String pgActivityId;
    /**
     * Only the exact string "1" counts as set; both CommodityQueryTask and ScanResultHandler
     * compare against "1", so null or any other value behaves as unset.
     */
    private String internalFlag;//内购标记，1表示是内购
    /**
     * Added to the product link only when internalFlag is "1" and this value is non-empty.
     */
    private String storeCode;

    private boolean flag = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public String getPgActivityId() {
        return pgActivityId;
    }

    public void setPgActivityId(String pgActivityId) {
        this.pgActivityId = pgActivityId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInternalFlag() {
        return internalFlag;
    }

    public void setInternalFlag(String internalFlag) {
        this.internalFlag = internalFlag;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
}
