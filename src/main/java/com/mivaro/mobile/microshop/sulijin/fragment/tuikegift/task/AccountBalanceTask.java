/*
 * Requests the account query endpoint with no parameters and turns the JSON reply into a result
 * holding an AccountBean. The network layer passes the reply to onNetResponse, which casts it to
 * JSONObject and hands it to parseResponse. Transport failures go to onNetErrorResponse, which
 * returns a false flag with an empty string. Only a reply whose code is the string "1" and whose
 * data is a JSON object produces a bean; a missing or different code, or no data object, gives a
 * true-flagged result carrying an empty string.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.AccountBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询账户余额
 */
public class AccountBalanceTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.i("Robin", "--onNetErrorResponse-----");
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmAccountInfo/private/queryAccount.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }



    public SuningNetResult parseResponse(JSONObject response) {
        SuningLog.i("Robin", "--QueryAccountBalanceTask--onNetResponse---response" + response.toString());
        // optString gives "" when code is absent, so a reply without a code also takes this
        // branch. The flag is still true here, so callers must check the payload type, not the
        // flag, to tell a bean from a miss.
        if (response == null || !"1".equals(response.optString("code"))) {
            return new BasicNetResult(true, "");
        } else {
            // If "data" is absent or not an object, the query counts as failed.
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return new BasicNetResult(true, "");
            }
            AccountBean parse = new AccountBean(data);
            return new BasicNetResult(true, parse);
        }
    }
}
