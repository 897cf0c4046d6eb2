/*
 * Parses a coupon-list reply into SendVolumeCouponBean objects, but only when head.successFlg is
 * "1" and data is an object; any other shape leaves the list empty.
 */
package com.mivaro.mobile.microshop.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-查看优惠券列表返回数据
 */
public class SendVolumeBean implements Serializable {

    /**
     * Initialised at declaration, so the list is empty rather than null after a failed parse.
     * setCouponList can replace it with any list, including null.
     */
    private List<SendVolumeCouponBean> couponList = new ArrayList<>();


    public SendVolumeBean(JSONObject response) {
        parseCoupon(response);
    }

    private void parseCoupon(JSONObject response) {
        if (response == null) {
            return;
        }
        JSONObject headObj = response.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String successFlg = headObj.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject dataObj = response.optJSONObject("data");
        if(dataObj == null){
            return;
        }
        // getJSONArray throws JSONException when couponList is not an array. The exception is
        // caught and ignored before the loop starts, so the list stays empty.
        if (dataObj.has("couponList")) {
            JSONArray labelListArray;
            try {
                labelListArray = dataObj.getJSONArray("couponList");
                if (labelListArray == null) {
                    return;
                }
                // Elements that are not objects are skipped, and each object element becomes one
                // coupon bean.
                for (int i = 0; i < labelListArray.length(); i++) {
                    if (labelListArray.optJSONObject(i) != null) {
                        couponList.add(new SendVolumeCouponBean(labelListArray.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public List<SendVolumeCouponBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<SendVolumeCouponBean> couponList) {
        this.couponList = couponList;
    }

}
