/*
 * Holds one gift or task entry with descriptive text, dates, contact fields, monetary values and
 * an attached commodity item, all filled through setters. The Double amounts are read through
 * getters that turn null or NaN into 0.0. Two derived texts, getIncomeText and getRewardText, pass
 * those defaulted values as strings to Utils helpers with a scale of 2. Each of them returns an
 * empty string if the helper throws, so callers never see the exception.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.utils.Utils;

public class GiftDetailBean extends BaseBean {

    //任务标题
    private String title;
    //数量
    private int count;
    private int level;
    //任务状态
    private int status;
    private String startDate;
    private String endDate;
    private long startTime;
    /**
     * This is a primitive long, so getEndTime returns 0 rather than null when no end time was set.
     */
    private long endTime;
    //任务描述
    private String desc;
    //任务图标
    private String icon;
    private String note;

    private String code;

    //任务类型
    private int type;

    private String name;
    private String phone;
    private String address;
    private String remark;
    private String payment;
    private String amountText;


    private int flag;
    private String image;
    private String tag;
    /**
     * These amounts are boxed, so an absent value can stay null in the field, while their getters
     * still report 0.0 for it.
     */
    private Double balance;
    private Double income;
    private Double price;

    private String sourceType;
    private String source;
    private String couponNo;
    private String target;
    private String subtitle;
    private String rewardNote;
    private Double rewardAmount;

    /**
     * Holds the commodity item attached to this entry, which stays null until setDetail is called.
     */
    private CommodityItem detail;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setType(int typeId) {
        this.type = typeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNote(String note) {
        this.note = note;
    }


    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns 0.0 for null or NaN, so a caller can unbox the result without a null check. Infinite
     * values are not caught by isNaN and pass through unchanged.
     */
    public Double getBalance() {
        if (balance == null || balance.isNaN()) {
            return 0.0;
        }
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Applies the same null-or-NaN to 0.0 rule as getBalance, which keeps getIncomeText and
     * getRewardText from ever receiving the text "null" or "NaN".
     */
    public Double getIncome() {
        if (income == null || income.isNaN()) {
            return 0.0;
        }
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    /**
     * Follows the same defaulting rule, so a missing price reaches applyRate as "0.0" rather than
     * failing at unboxing.
     */
    public Double getPrice() {
        if (price == null || price.isNaN()) {
            return 0.0;
        }
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * Income and price go through String.valueOf, so 12.5 arrives as "12.5", a defaulted value
     * arrives as "0.0", and a value of ten million or more arrives in exponent form such as
     * "1.0E7". How applyRate combines the two is decided in Utils. Any exception is printed and
     * turned into "", so the caller always gets a string back.
     */
    public String getIncomeText() {
        try {
            return Utils.applyRate(String.valueOf(getIncome()), String.valueOf(getPrice()), 2);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRewardNote() {
        return rewardNote;
    }

    public void setRewardNote(String rewardNote) {
        this.rewardNote = rewardNote;
    }

    /**
     * Returns 0.0 when the reward is null or NaN, so a missing reward becomes a zero operand in
     * getRewardText.
     */
    public Double getRewardAmount() {
        if (rewardAmount == null || rewardAmount.isNaN()) {
            return 0.0;
        }
        return rewardAmount;
    }

    public void setRewardAmount(Double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    /**
     * Passes the defaulted income as the first operand and the defaulted reward as the second to
     * Utils.subtractScaled with scale 2, so a missing reward sends "0.0". Any failure is printed
     * and yields "".
     */
    public String getRewardText() {
        try {
            return Utils.subtractScaled(String.valueOf(getIncome()), String.valueOf(getRewardAmount()), 2);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setDetail(CommodityItem detail) {
        this.detail = detail;
    }

    public CommodityItem getDetail() {
        return detail;
    }
}
