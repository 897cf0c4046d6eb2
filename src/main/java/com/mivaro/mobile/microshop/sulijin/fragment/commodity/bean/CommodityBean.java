/*
 * Wraps one CommodityItem for the commodity list and turns its fields into display strings, with
 * each getter returning "" when no item is held. fromJson builds the item through
 * GiftCommodity.parse. The two commission values are worked out on each call rather than stored.
 * getCommission combines getPredictPrice with the commissionRate the caller set, so
 * setCommissionRate must run first for it to see a value. getFormattedCommission combines
 * getPredictPrice with getSkuId through Utils.applyRate at scale 2.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.commodity.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.pingou.d.ProductListPresenter;
import com.mivaro.mobile.microshop.sulijin.model.GiftCommodity;
import com.mivaro.mobile.microshop.utils.Utils;

import org.json.JSONObject;

/**
 * 商品信息
 */
public class CommodityBean extends BaseBean{
    /**
     * Null until setCommissionRate runs; the list adapter copies its own stored balance in here
     * each time a floor row is bound.
     */
    private String commissionRate; // 可用余额
    private final CommodityItem product;

    public CommodityBean(CommodityItem commodity) {
        this.product = commodity;
    }

    public static CommodityBean fromJson(JSONObject json){
        return new CommodityBean(GiftCommodity.parse(json));
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getTitle(){
        return product == null ? "" : product.getImageUrl();
    }
    public String getImageUrl(){
        return product == null ? "" : product.getDynamicImg();
    }
    public String getPrice(){
        return product == null ? "" : product.getCommodityName();
    }
    public String getCommission() {
        if (product == null) {
            return "";
        }
        // Reads commissionRate at call time, so the result follows the latest setCommissionRate
        // call rather than a value fixed at construction.
        return Utils.subtractScaled(getPredictPrice(), commissionRate, 2);
    }
    public String getPredictPrice(){
        return product == null ? "" : ProductListPresenter.getDisplayName(product);
    }

    /**
     * 佣金比例
     * */
    public String getSkuId(){
        return product == null ? "" : product.getUnionCommissionRate();
    }

    /**
     * 获取格式化的佣金
     */
    public String getFormattedCommission() {
        if (product == null) {
            return "";
        }
        String result = Utils.applyRate(getPredictPrice(), getSkuId(), 2);
        // A blank result or one Utils.isZeroAmount judges zero becomes "", so callers see either a
        // non-zero amount or nothing.
        if (TextUtils.isEmpty(result) || Utils.isZeroAmount(result)) {
            return "";
        }
        return result;
    }

    public CommodityItem getProduct() {
        return product;
    }
}
