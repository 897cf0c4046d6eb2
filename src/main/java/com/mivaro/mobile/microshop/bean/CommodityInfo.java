/*
 * A serializable record of commodity codes and flags, read from one JSON object by fromJson. Every
 * string field is read with optString, so a missing key becomes an empty string rather than null.
 * Only markList is parsed separately, with fastjson, into a list of strings.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CommodityInfo implements Serializable {
    private String commodityCode;
    private String storeCode;
    private String supplierCode;
    private String supplierType;
    private String priceTypeCode;
    private String baoYou;
    private String markType;
    private List<String> markList;
    private String thirdCategoryId;
    private String oldForNewCateCode;
    private String oldForNewFlag;
    private String systemCode;
    private String rewardActiveId;
    private String rewardFlag;
    private String isPresale;
    private String allowance;

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierType() {
        return supplierType;
    }

    public String getOldForNewCateCode() {
        return oldForNewCateCode;
    }

    public String getOldForNewFlag() {
        return oldForNewFlag;
    }

    public String getRewardActiveId() {
        return rewardActiveId;
    }

    public String getRewardFlag() {
        return rewardFlag;
    }

    public String getIsPresale() {
        return isPresale;
    }

    public String getAllowance() {
        return allowance;
    }

    /**
     * Requires a non-null json. Fields are filled in order, and markList is handled before
     * isPresale and allowance, so an exception while parsing markList leaves the method without
     * returning.
     */
    public static CommodityInfo fromJson(JSONObject json) {
        CommodityInfo commodityInfo = new CommodityInfo();
        commodityInfo.commodityCode = json.optString("commodityCode");
        commodityInfo.storeCode = json.optString("storeCode");
        commodityInfo.supplierCode = json.optString("supplierCode");
        commodityInfo.supplierType = json.optString("supplierType");
        commodityInfo.priceTypeCode = json.optString("priceTypeCode");
        commodityInfo.baoYou = json.optString("baoYou");
        commodityInfo.markType = json.optString("markType");
        commodityInfo.thirdCategoryId = json.optString("thirdCategoryId");
        commodityInfo.oldForNewCateCode = json.optString("oldForNewCateCode");
        commodityInfo.oldForNewFlag = json.optString("oldForNewFlag");
        commodityInfo.systemCode = json.optString("systemCode");
        commodityInfo.rewardActiveId = json.optString("rewardActiveId");
        commodityInfo.rewardFlag = json.optString("rewardFlag");
        // markList stays null when the key is absent or its text is empty. optString returns the
        // array's JSON text, such as ["a","b"], which fastjson parses into a two-element list. The
        // anonymous TypeReference subclass carries the List<String> type to the parser. Nothing is
        // caught here, so a malformed value propagates to the caller.
        if (json.has("markList")) {
            String markList = json.optString("markList");
            if (!TextUtils.isEmpty(markList)) {
                commodityInfo.markList = com.alibaba.fastjson.JSONObject.parseObject(markList, new TypeReference<List<String>>() {
                });
            }
        }
        commodityInfo.isPresale = json.optString("isPresale");
        commodityInfo.allowance = json.optString("allowance");
        return commodityInfo;
    }
}
