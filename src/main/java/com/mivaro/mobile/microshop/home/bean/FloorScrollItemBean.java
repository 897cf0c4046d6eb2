/*
 * Item model for horizontally scrolling floors, extending BannerItem so it can feed banner-style
 * views. One constructor copies fields from a HomeOrderBean. The other reads JSON either as a
 * header entry, which keeps only a converted picture URL, or as a full entry with customer,
 * product, commission and group-buy fields. There are no setters, so the fields are fixed once
 * built.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.custom.banner.BannerItem;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import org.json.JSONObject;

/**
 * 楼层-左右滑动item
 */

public class FloorScrollItemBean extends BannerItem {

    /**
     * Each field stays null unless its constructor finds a value for it.
     */
    private String custNum;
    private String commodityCode;
    private String supplierCode;
    private String picUrl;
    private String nickName;
    private String commission;
    private String pgActionId;

    public String getCustNum() {
        return custNum;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCommission() {
        return commission;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    /**
     * 最近购物
     *
     * @param homeOrderBean
     */
    public FloorScrollItemBean(HomeOrderBean homeOrderBean) {
        // A null order leaves every field null instead of throwing.
        if (homeOrderBean == null) {
            return;
        }
        // Empty strings are treated like missing values, so such fields stay null rather than
        // being stored empty.
        if (!TextUtils.isEmpty(homeOrderBean.getCustNum())) {
            this.custNum = homeOrderBean.getCustNum();
        }
        if (!TextUtils.isEmpty(homeOrderBean.getCommodityCode())) {
            this.commodityCode = homeOrderBean.getCommodityCode();
        }
        if (!TextUtils.isEmpty(homeOrderBean.getSupplierCode())) {
            this.supplierCode = homeOrderBean.getSupplierCode();
        }
        if (!TextUtils.isEmpty(homeOrderBean.getPicUrl())) {
            this.picUrl = homeOrderBean.getPicUrl();
        }
        if (!TextUtils.isEmpty(homeOrderBean.getNickName())) {
            this.nickName = homeOrderBean.getNickName();
        }
        if (!TextUtils.isEmpty(homeOrderBean.getCommission())) {
            this.commission = homeOrderBean.getCommission();
        }
        if (!TextUtils.isEmpty(homeOrderBean.getPgActionId())) {
            this.pgActionId = homeOrderBean.getPgActionId();
        }


    }

    /**
     * 营销手册 - 推荐管家 微头条
     *
     * @param jsonObject
     */

    public FloorScrollItemBean(JSONObject jsonObject, boolean isHead) {
        if (jsonObject == null) {
            return;
        }
        // The header and full modes fill different fields. A header item carries only picUrl, and
        // a full item never converts its picUrl.
        if (isHead) {
            // isNull covers both a missing key and a JSON null. In header mode the URL passes
            // through ImageUrlUtil.toImageUrl.
            if(!jsonObject.isNull("picUrl")){
                     this.picUrl = ImageUrlUtil.toImageUrl(jsonObject.optString("picUrl"));
            }
        } else {
            // Unlike the HomeOrderBean path, an empty string that is present in the JSON is stored
            // as it is.
            if (!jsonObject.isNull("custNum")) {
                this.custNum = jsonObject.optString("custNum");
            }
            if (!jsonObject.isNull("commodityCode")) {
                this.commodityCode = jsonObject.optString("commodityCode");
            }
            if (!jsonObject.isNull("supplierCode")) {
                this.supplierCode = jsonObject.optString("supplierCode");
            }
            // Stored raw, unlike header mode, which converts the URL.
            if (!jsonObject.isNull("picUrl")) {
                this.picUrl = jsonObject.optString("picUrl");
            }
            if (!jsonObject.isNull("nickName")) {
                this.nickName = jsonObject.optString("nickName");
            }
            if (!jsonObject.isNull("commission")) {
                this.commission = jsonObject.optString("commission");
            }
            if (!jsonObject.isNull("pgActionId")) {
                this.pgActionId = jsonObject.optString("pgActionId");
            }
        }
    }
}
