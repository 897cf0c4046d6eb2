/*
 * Parses a coupon record list from JSON. It reads the top-level msg, code, api and v strings, then
 * turns each element of the data array into a CouponRecord. A record holds predicted income, use
 * and receive counts and two more string fields. Extending GiftBase lets it sit in a GiftBase
 * list, though its type stays 0 unless setType is called.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListResponse extends GiftBase{

    private String msg;
    private String code;
    private String api;
    private String version;

    private List<CouponRecord> records;

    public CouponListResponse(JSONObject j){
        super(j);
        if(j.has("msg")){
            msg = j.optString("msg");
        }
        if(j.has("code")){
            code = j.optString("code");
        }
        if(j.has("api")){
            api = j.optString("api");
        }
        if(j.has("v")){
            version = j.optString("v");
        }
        // The response must carry a data array, because its length is read below with no null
        // check.
        JSONArray data = j.optJSONArray("data");
        if (records == null){
            records = new ArrayList<>();
        }
        records.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            CouponRecord record = new CouponRecord(o);
            records.add(record);
        }
    }

    public List<CouponRecord> getRecords() {
        return records;
    }

    /**
     * An inner, non-static class, so each record keeps a reference to its enclosing response and
     * can only be created through an instance of it.
     */
    public class CouponRecord {
        private String custNo;
        private String predictIncome; // 佣金
        private String useCount; // 已使用优惠券数量
        private String timeFlag;
        private String receiveCount; // 已领取优惠券数量

        /**
         * j must be non-null; each absent key leaves its field null, and custNo and timeFlag have
         * no getters.
         */
        public CouponRecord(JSONObject j) {
            if(j.has("custNo")){
                custNo = j.optString("custNo");
            }
            if(j.has("predictIncome")){
                predictIncome = j.optString("predictIncome");
            }
            if(j.has("useCount")){
                useCount = j.optString("useCount");
            }
            if(j.has("timeFlag")){
                timeFlag = j.optString("timeFlag");
            }
            if(j.has("receiveCount")){
                receiveCount = j.optString("receiveCount");
            }
        }

        public String getPredictIncome() {
            return predictIncome;
        }

        public String getUseCount() {
            return useCount;
        }

        public String getReceiveCount() {
            return receiveCount;
        }
    }
}
