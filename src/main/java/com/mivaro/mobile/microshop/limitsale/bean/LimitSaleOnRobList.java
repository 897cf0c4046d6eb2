/*
 * Parses a limit-sale response envelope into a list of LimitSaleCommodity objects, and can turn
 * the first entries into home-floor good beans. The constructor creates the list before parsing,
 * so getCommodities never returns null. Any failed check during parsing leaves the list empty
 * instead of throwing.
 */
package com.mivaro.mobile.microshop.limitsale.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时抢购商品列表实体类
 */

public class LimitSaleOnRobList extends BaseBean {
    private ArrayList<LimitSaleCommodity> commodities;

    public LimitSaleOnRobList(JSONObject jsonObject) {
        commodities = new ArrayList<>();
        parseCommodities(jsonObject);
    }

    /**
     * Converts at most the first two commodities, copying code, supplier code, picture URL and
     * commission. For example, five commodities give two beans, and an empty list gives none.
     */
    public List<FloorItemGoodBean> toFloorItems() {
        List<FloorItemGoodBean> goodBeanList = new ArrayList<>();
        for (int i = 0; i < commodities.size(); i++) {
            if (i == 2){
                break;
            }
            LimitSaleCommodity commodity = commodities.get(i);
            FloorItemGoodBean goodBean = new FloorItemGoodBean();
            goodBean.setCommodityCode(commodity.getCommodityCode());
            goodBean.setSupplierCode(commodity.getSupplierCode());
            goodBean.setImgUrl(commodity.getPictureUrl());
            goodBean.setCommissionPrice(commodity.getCommission());
            goodBeanList.add(goodBean);
        }
        return goodBeanList;
    }

    private void parseCommodities(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return;
        }
        String successFlg = head.optString("successFlg");
        // Data is read only when head.successFlg is exactly the string "1"; any other value, or a
        // missing flag, leaves the list empty.
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (data.has("commodities")){
            try {
                // getJSONArray throws if the value is not an array. The exception is caught before
                // the loop starts, so the list stays empty.
                JSONArray commodities = data.getJSONArray("commodities");
                if (commodities == null) {
                    return;
                }
                for (int i = 0; i < commodities.length(); i++) {
                    // Array entries that are not JSON objects are skipped, so the list can be
                    // shorter than the array.
                    if (commodities.optJSONObject(i) != null) {
                        this.commodities.add(new LimitSaleCommodity(commodities.optJSONObject(i)));
                    }
                }
            }catch (JSONException e){

            }
        }
    }

    public ArrayList<LimitSaleCommodity> getCommodities() {
        return commodities;
    }
}
