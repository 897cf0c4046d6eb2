/*
 * Parses a coupon-list response into one flat list of GetVolumeItemBean entries. Entries from
 * "fansCouponList" come first, followed by those from "relegationCouponList". Nothing is parsed
 * unless the top-level "code" is "1". Each section may carry a head whose successFlg must be "1",
 * and a section that fails this check contributes nothing. JSON errors are swallowed, leaving
 * whatever was added before them.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVolumeItemListBean extends BaseBean{
    /**
     * Starts empty, so a failed or partial parse still yields a non-null list unless setVolumeList
     * later replaces it with null.
     */
    private ArrayList<GetVolumeItemBean> mData = new ArrayList<>();
    public GetVolumeItemListBean(JSONObject jsonObject){
        parseVolumeList(jsonObject);
    }
    private void parseVolumeList(JSONObject savesObject) {
        if (savesObject == null)
            return ;
        // optString returns "" for a missing code, so a response without "code" also ends parsing
        // with an empty list.
        if (!"1".equals(savesObject.optString("code")))
            return;
        JSONObject fansListObj = savesObject.optJSONObject("fansCouponList");
        //判断请求是否成功
        if (fansListObj != null) {
            JSONObject fansHeadObj = fansListObj.optJSONObject("head");

            // A missing head counts as success. Only a head whose successFlg is not "1" skips the
            // fans coupons; the relegation list is still parsed.
            boolean fansSuccess = true;
            if (fansHeadObj != null) {
                if (!"1".equals(fansHeadObj.optString("successFlg"))) {
                    fansSuccess = false;
                }
            }
            //获取data
            JSONObject data = fansSuccess ? fansListObj.optJSONObject("data") : null;
            // The has check guards getJSONArray, which throws when the key is missing. A value
            // that is not an array still throws, and the catch leaves this section empty.
            if (data != null && data.has("couponList")){
                try {
                    JSONArray dataArray = data.getJSONArray("couponList");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Non-object elements are skipped, so the list can be shorter than the
                            // array. For example, [{...}, 3, {...}] adds two entries.
                            if (dataArray.optJSONObject(i) != null) {
                                mData.add(new GetVolumeItemBean(dataArray.optJSONObject(i)));
                            }
                        }
                    }
                }catch (JSONException e){

                }
            }
        }
        JSONObject relegationListObj = savesObject.optJSONObject("relegationCouponList");
        if (relegationListObj != null) {
            JSONObject relegationHeadObj = relegationListObj.optJSONObject("head");
            if (relegationHeadObj != null) {
                if (!"1".equals(relegationHeadObj.optString("successFlg"))) {
                    // Returning works as a skip only because this is the last section parsed. Any
                    // code added after this block would also be skipped when the flag fails.
                    return;
                }
            }
            //获取data
            JSONObject data = relegationListObj.optJSONObject("data");
            if (data != null && data.has("couponList")){
                try {
                    JSONArray dataArray = data.getJSONArray("couponList");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            if (dataArray.optJSONObject(i) != null) {
                                mData.add(new GetVolumeItemBean(dataArray.optJSONObject(i)));
                            }
                        }
                    }
                }catch (JSONException e){

                }
            }
        }
    }
    public ArrayList<GetVolumeItemBean> getVolumeList() {
        return mData;
    }

    /**
     * Replaces the list reference itself, so later changes to the passed list are seen through
     * getVolumeList.
     */
    public void setVolumeList(ArrayList<GetVolumeItemBean> mData) {
        this.mData = mData;
    }
}
