/*
 * Submits a withdrawal of the given amount and reports the outcome in a result object. The amount
 * string goes into the request unchanged, together with a fixed channelType. The reply's code then
 * decides the boolean carried in the result.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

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

public class WithdrawTask extends SuningJsonTask {
    /**
     * Sent exactly as supplied: unlike SubmitOrderTask, nothing parses or normalizes it here, so
     * "010.50" goes out as "010.50".
     */
    private String amount;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject)o);
    }

    public WithdrawTask(String amount){
        this.amount = amount;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmWithdraw/private/withDraw.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("channelType", "3"));

        return params;
    }


    public SuningNetResult parseResponse(JSONObject response){
        SuningLog.i("Danny", "--SgmWithDrawTask--onNetResponse---response" + response);
        // The null check comes first, so a null reply counts as failure instead of throwing
        // NullPointerException. Only code text equal to "1" counts as success.
        boolean success = response != null && "1".equals(response.optString("code"));
        if (success){
            // Both branches pass true as the first argument and put the outcome in the second. A
            // parsed reply with a failing code is therefore built differently from a network
            // error, which passes false twice.
            return new BasicNetResult(true, true);
        }else {
            return new BasicNetResult(true, false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.i("Danny", "-SgmWithDrawTask-onNetErrorResponse-----");
        return new BasicNetResult(false, false);
    }
}
