/*
 * Holds one group-buy commodity read from a JSON object and exposes it through the IPgCommodity
 * getters. Each field is set only when its key is present and not JSON null, so absent strings
 * stay null and absent numbers stay 0. Product and vendor codes lose their leading zeros during
 * parsing.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.pingou.bean.IPgCommodity;
import com.mivaro.mobile.microshop.utils.Utils;

import org.json.JSONObject;

/**
 * 拼购商品详情bean
 *
 */
public class PgGoodItemBean extends BaseBean implements IPgCommodity {

    private String actId;
    private String itemName;
    private int memberNum;
    private double price;
    private double commissionRate;
    private String productCode;
    private String venderCode;
    private String origin;
    private long minAmount;

    /**
     * Leaves every field at its default, to be filled through the setters.
     */
    public PgGoodItemBean() {
    }

    public PgGoodItemBean(JSONObject data) {
        if (data == null) {
            return;
        }
        // isNull is true both for a missing key and for JSON null, which keeps optString from
        // storing the text "null".
        if (!data.isNull("actId")) {
            actId = data.optString("actId");
        }
        if (!data.isNull("itemName")) {
            itemName = data.optString("itemName");
        }
        if (!data.isNull("memberNum")) {
            memberNum = data.optInt("memberNum");
        }
        // A missing, null or zero price gives 0. A value that optDouble cannot read as a number
        // comes back as NaN and is stored as it is.
        if (!data.isNull("price") && 0.0!=data.optDouble("price")) {
            price = data.optDouble("price");
        } else {
            price = Double.parseDouble("0");
        }
        if (!data.isNull("commission")) {
            commissionRate = data.optDouble("commission");
        }
        if (!data.isNull("productCode")) {
            // Strips leading zeros, so "000123456" becomes "123456" and "000" becomes an empty
            // string.
            productCode = data.optString("productCode").replaceFirst("^0*","");
        }
        if (!data.isNull("venderCode")) {
            String tempString = data.optString("venderCode").replaceFirst("^0*","");
            // A vendor code that is empty or made only of zeros falls back to
            // Utils.padTo10Digits("0") instead of staying empty.
            venderCode = TextUtils.isEmpty(tempString) ? Utils.padTo10Digits("0") : tempString;
        }

        if (!data.isNull("origin")) {
            origin = data.optString("origin");
        }

        if (!data.isNull("minAmount")) {
            minAmount = data.optLong("minAmount");
        }
    }

    @Override
    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    @Override
    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public String getVenderCode() {
        return venderCode;
    }

    public void setVenderCode(String venderCode) {
        this.venderCode = venderCode;
    }

    @Override
    public String getOrigin() {
        return origin;
    }

    @Override
    public long getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(long minAmount) {
        this.minAmount = minAmount;
    }

}
