/*
 * Parses one page of activity results from a JSON response. It reads the top-level msg, code, api
 * and v strings, then the paging counts and the datas array from the nested data object. Each
 * element of datas becomes a CouponActivity, stored as GiftBase in a fresh list. Only the list and
 * the page count have getters.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPageResponse {
    private String msg;
    private String code;
    private String api;
    private String v;

    private int totalDataCount; // 活动数量
    private int pageCount;  // 分页数量
    private int pageNumber;
    private int pageSize; // 每页数量
    private List<GiftBase> datas; //活动列表

    /**
     * Each field is read only when its key is present, so missing keys leave strings null and
     * counts 0; o must be non-null, since has is called on it directly.
     */
    public ActivityPageResponse(JSONObject o){
        if(o.has("msg")){
            msg = o.optString("msg");
        }
        if(o.has("code")){
            code = o.optString("code");
        }
        if(o.has("api")){
            api = o.optString("api");
        }
        if(o.has("v")){
            v = o.optString("v");
        }
        JSONObject dataObject = o.optJSONObject("data");
        {
            if(dataObject.has("totalDataCount")){
                totalDataCount = dataObject.optInt("totalDataCount");
            }
            if(dataObject.has("pageCount")){
                pageCount = dataObject.optInt("pageCount");
            }
            if(dataObject.has("pageNumber")){
                pageNumber = dataObject.optInt("pageNumber");
            }
            if(dataObject.has("pageSize")){
                pageSize = dataObject.optInt("pageSize");
            }

            JSONArray dataArray = dataObject.optJSONArray("datas");
            if (datas == null){
                datas = new ArrayList<>();
            }
            datas.clear();
            // Returning here still leaves datas as an empty list, so getDatas gives an empty list
            // rather than null for a missing or empty array.
            if (dataArray == null || dataArray.length() == 0){
                return;
            }
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject giftObject = dataArray.optJSONObject(i);
                // Each activity's GiftBase type stays 0, because nothing here calls setType; the
                // adapter shows such items as placeholders unless a caller sets the type.
                CouponActivity neededGift = new CouponActivity(giftObject);
                datas.add(neededGift);
            }
        }
    }

    public List<GiftBase> getDatas() {
        return datas;
    }

    public int getPageCount(){
        return pageCount;
    }

}
