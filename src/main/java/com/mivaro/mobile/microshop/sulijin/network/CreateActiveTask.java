/*
 * Submits a new gift activity. setParams stores twelve values and has to be called before the task
 * runs; getRequestBody sends them in the same order, plus the default city code and origin 2.
 * Success is checked on two levels. The outer reply needs code "1" and a data object, and the
 * ActiveResponse built from data then needs code "000000". A successful result carries null. A
 * failure carries the outer msg (bad code or missing data), the ActiveResponse msg (inner
 * rejection) or "" (network error).
 */
package com.mivaro.mobile.microshop.sulijin.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.model.ActiveResponse;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateActiveTask extends SuningJsonTask {

    /**
     * All request fields stay null until setParams is called.
     */
    private String activeName;
    private String commodityCode;
    private String supplierCode;
    private String bindButton;
    private String perValue;
    private String count;
    private String drawStartTime;
    private String drawEndTime;
    private String dateType;
    private String useStartTime;
    private String useEndTime;
    private String limit;

    /**
     * Every value is a string sent as given, so the caller does all formatting of times, amounts,
     * counts and limits. Arguments are matched by position, and twelve adjacent strings are easy
     * to pass in the wrong order.
     */
    public void setParams(String activeName, String commodityCode, String supplierCode, String bindButton, String perValue,
                          String count, String drawStartTime, String drawEndTime, String dateType, String useStartTime, String useEndTime,
                          String limit
    ) {
        this.activeName = activeName;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.bindButton = bindButton;
        this.perValue = perValue;
        this.count = count;
        this.drawStartTime = drawStartTime;
        this.drawEndTime = drawEndTime;
        this.dateType = dateType;
        this.useStartTime = useStartTime;
        this.useEndTime = useEndTime;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmActive/private/createSgmActive.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("activeName", activeName));
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("bindButton", bindButton));
        params.add(new BasicNameValuePair("perValue", perValue));
        params.add(new BasicNameValuePair("count", count));
        params.add(new BasicNameValuePair("drawStartTime", drawStartTime));
        params.add(new BasicNameValuePair("drawEndTime", drawEndTime));
        params.add(new BasicNameValuePair("dateType", dateType));
        params.add(new BasicNameValuePair("useStartTime", useStartTime));
        params.add(new BasicNameValuePair("useEndTime", useEndTime));
        params.add(new BasicNameValuePair("limit", limit));
        // The city code is read when the body is built, not when setParams runs.
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("origin", "2"));
        return params;
    }


    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }


    public SuningNetResult parseResult(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        if (!"1".equals(code)) {
            // A code other than "1" passes the outer msg on as the failure text.
            return new BasicNetResult(false,json.optString("msg"));

        }
        // msg is read before the data check so that a reply with no data can still report the
        // server's message.
        String msg = json.optString("msg");
        JSONObject data = json.optJSONObject("data");
        if (null == data){
            return new BasicNetResult(false,msg);
        }
        // The outer code "1" only means the request was handled; whether the activity was created
        // is decided by the nested response.
        ActiveResponse response = new ActiveResponse(data);
        // Putting the literal first means a null code from getCode counts as failure instead of
        // throwing.
        boolean success = "000000".equals(response.getCode());
        // Success carries no payload, so callers can rely only on the success flag.
        return success ? new BasicNetResult(true,null): new BasicNetResult(false,response.getMsg());

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give an empty message, not the error's details.
        return new BasicNetResult(false,"");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
