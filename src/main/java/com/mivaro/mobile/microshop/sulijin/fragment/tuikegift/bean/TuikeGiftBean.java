/*
 * Plain mutable holder for one gift record with text fields, an int count and a long amount.
 * Values are set and read through setters and getters without any parsing or validation.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

public class TuikeGiftBean extends BaseBean {

    private String remark;
    private String code;
    private String name;
    private String type;
    private String startTime;

    private String endTime;
    /**
     * This is a primitive int, so an unset count reads as 0 and cannot be told apart from a real
     * zero.
     */
    private int count;
    /**
     * This is a primitive long, so an unset amount reads as 0 and fractional values cannot be
     * held. Any unit convention belongs to the code that calls setAmount.
     */
    private long amount;
    /**
     * The link and image address are stored exactly as given, with no check that they are
     * well-formed.
     */
    private String url;

    private String imageUrl;


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
