/*
 * Queries detail records for one page of a given order type and hands back the reply's data as raw
 * text for the caller to parse. page, size and orderType are strings fixed at construction and
 * sent unchanged. parseResponse returns the data text only when code is "1" and data is non-empty.
 * Any other reply gives a true flag with an empty string, while transport errors give a false flag
 * with Boolean false.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  明细查询
 */
public class OrderParticularsTask extends SuningJsonTask {

    private String page;
    private String size;
    private String orderType;

    public OrderParticularsTask(String page, String size, String orderType) {
        this.page = page;
        this.size = size;
        this.orderType = orderType;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.i("Robin", "-SgmRechargeTask-onNetErrorResponse-----");
        return new BasicNetResult(false, false);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmOrder/private/queryParticulars.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("size", size));
        params.add(new BasicNameValuePair("orderType", orderType));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }



    public SuningNetResult parseResponse(JSONObject response) {
        SuningLog.i("Robin", "--SgmRechargeTask--onNetResponse---response" + response.toString());
        if (response != null){
            String code = response.optString("code");
            // optString returns the JSON text of an object or array value, so
            // {"code":"1","data":{"list":[]}} yields the string {"list":[]}. A missing data gives
            // "" and falls through to the empty result, while an explicit JSON null comes back as
            // the text "null".
            String data = response.optString("data");
            if ("1".equals(code) && !TextUtils.isEmpty(data)){
                return new BasicNetResult(true, data);
            }
        }
        return new BasicNetResult(true, "");
    }

}
