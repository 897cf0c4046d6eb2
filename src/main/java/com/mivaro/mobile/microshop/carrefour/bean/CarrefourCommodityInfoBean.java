/*
 * Carries one commodity's details taken from an Android Bundle, and is Serializable so it can be
 * passed on again between components. The private constructor makes parseFromRouter the only way
 * to build an instance. After that every field is read-only except commandUrl, which has a setter.
 */
package com.mivaro.mobile.microshop.carrefour.bean;

import android.os.Bundle;

import java.io.Serializable;

public class CarrefourCommodityInfoBean implements Serializable {

   /**
    * Prices and rates are kept as the strings supplied in the bundle; no numeric parsing or
    * formatting happens in this class.
    */
   private String commissionPrice; //返利
    private String commissionRate;  //返利比例
    private String commodityCode;  //商品编码
    private String commodityName;  //商品名称
    private String commodityPrice;  //售价
    private String commodityPicUrl;  //商品图片地址
    private String wxMiniProgramUserName;  //原始id
    private String wxMiniProgramPath;  //路径
    private String commandUrl;

    private CarrefourCommodityInfoBean() {
    }

    /**
     * Returns null for a null bundle. Otherwise each field is set only when its key exists, so
     * absent keys leave the field null. Bundle.getString also yields null when the stored value is
     * not a String: a price put into the bundle as a double ends up as a null commodityPrice.
     */
    public static CarrefourCommodityInfoBean parseFromRouter(Bundle bundle) {
        if (bundle == null) return null;
        CarrefourCommodityInfoBean carrefourCommodityInfoBean = new CarrefourCommodityInfoBean();
        if (bundle.containsKey("commissionPrice")) carrefourCommodityInfoBean.commissionPrice = bundle.getString("commissionPrice");
        if (bundle.containsKey("commissionRate")) carrefourCommodityInfoBean.commissionRate = bundle.getString("commissionRate");
        if (bundle.containsKey("commodityCode")) carrefourCommodityInfoBean.commodityCode = bundle.getString("commodityCode");
        if (bundle.containsKey("commodityName")) carrefourCommodityInfoBean.commodityName = bundle.getString("commodityName");
        if (bundle.containsKey("commodityPrice")) carrefourCommodityInfoBean.commodityPrice = bundle.getString("commodityPrice");
        if (bundle.containsKey("commodityPicUrl")) carrefourCommodityInfoBean.commodityPicUrl = bundle.getString("commodityPicUrl");
        if (bundle.containsKey("wxMiniProgramUserName")) carrefourCommodityInfoBean.wxMiniProgramUserName = bundle.getString("wxMiniProgramUserName");
        if (bundle.containsKey("wxMiniProgramPath")) carrefourCommodityInfoBean.wxMiniProgramPath = bundle.getString("wxMiniProgramPath");
        if (bundle.containsKey("commandUrl")) carrefourCommodityInfoBean.commandUrl = bundle.getString("commandUrl");
        return carrefourCommodityInfoBean;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCommodityPicUrl() {
        return commodityPicUrl;
    }

    public String getWxMiniProgramUserName() {
        return wxMiniProgramUserName;
    }

    public String getWxMiniProgramPath() {
        return wxMiniProgramPath;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    /**
     * The only mutator, letting a caller replace commandUrl after parsing while the other fields
     * stay as parsed.
     */
    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }
}
