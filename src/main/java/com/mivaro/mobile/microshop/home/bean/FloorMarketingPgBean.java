/*
 * Turns the "commodities" array of a group-buy marketing response into a list of
 * FloorItemGoodBean. Each entry is first read into a FloorMarketingPgItemBean and then copied
 * field by field into the common goods bean, so callers only ever see FloorItemGoodBean. Parsing
 * happens entirely in the constructor, and getPgList() exposes the result.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 营销帮手 -拼购
 */

public class FloorMarketingPgBean extends BaseBean {
    /**
     * Never null: it stays empty when the input is null, lacks "commodities", or that array is
     * empty.
     */
    private List<FloorItemGoodBean> pgList = new ArrayList<>();

    public FloorMarketingPgBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("commodities");
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        JSONObject childObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            // Parsing stops at the first entry that is not a JSON object and keeps the ones before
            // it. For example, [obj, null, obj] yields one item.
            if (jsonArray.optJSONObject(i) != null) {
                childObject = jsonArray.optJSONObject(i);
                pgList.add(copyBean(new FloorMarketingPgItemBean(childObject)));
            } else {
                return;
            }

        }

    }

    //做个转换
    private FloorItemGoodBean copyBean(FloorMarketingPgItemBean bean) {
        // Maps commdtyPicUrl to imgUrl and commission to commissionPrice. The two codes are copied
        // as they are, and fields the item bean left null pass through as null.
        FloorItemGoodBean bean1 = new FloorItemGoodBean();
        bean1.setCommodityCode(bean.getCommodityCode());
        bean1.setSupplierCode(bean.getSupplierCode());
        bean1.setImgUrl(bean.getCommdtyPicUrl());
        bean1.setCommissionPrice(bean.getCommission());
        return bean1;
    }

    public List<FloorItemGoodBean> getPgList() {
        return pgList;
    }

    /**
     * Intermediate holder used only by copyBean; the caller always passes a non-null object.
     */
    public class FloorMarketingPgItemBean {

        private String commodityCode;
        private String supplierCode;
        private String commdtyPicUrl;
        private String commission;

        public FloorMarketingPgItemBean(JSONObject childObject) {
            // isNull is true both for a missing key and for a JSON null, so such fields stay null
            // instead of becoming a text value. Present non-string values are stored in their
            // string form.
            if (!childObject.isNull("commodityCode")) {
                this.commodityCode = childObject.optString("commodityCode");
            }
            if (!childObject.isNull("supplierCode")) {
                this.supplierCode = childObject.optString("supplierCode");
            }
            if (!childObject.isNull("commdtyPicUrl")) {
                this.commdtyPicUrl = childObject.optString("commdtyPicUrl");
            }
            if (!childObject.isNull("commission")) {
                this.commission = childObject.optString("commission");
            }
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }



        public String getCommdtyPicUrl() {
            return commdtyPicUrl;
        }


        public String getCommission() {
            return commission;
        }


    }
}
