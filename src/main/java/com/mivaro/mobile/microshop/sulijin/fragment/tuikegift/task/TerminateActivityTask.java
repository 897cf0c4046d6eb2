/*
 * Asks the server to terminate the activity identified by activeId and reduces the JSON reply to a
 * plain success or failure result. The request sends only activeId. Success requires a "data" key
 * whose text form is "1", and every other reply, like any network error, gives a failure result
 * with no payload.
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

public class TerminateActivityTask extends SuningJsonTask {
    private String activeId;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject)o);
    }

    public TerminateActivityTask(String activeId){
        this.activeId = activeId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmOperation/private/sgmTerminate.do";
    }

    @Override
    public int getMethod() {
        // Returns 0, the same value WithdrawTask returns, while SubmitOrderTask returns 1.
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("activeId", activeId));

        return params;
    }

    public SuningNetResult parseResponse(JSONObject response){
        // Logs the whole response at info level before parsing it, so a null reply is logged as
        // the text null.
        SuningLog.i("Danny", "--SgmTerminateTask--onNetResponse---response" + response);
        // has() is checked first, so a reply without the data key fails at once. optString turns a
        // numeric 1 into "1", so both 1 and "1" count as success.
        if (response != null && response.has("data")){
            boolean success = "1".equals(response.optString("data"));
            if (success){
                return new BasicNetResult(true);
            }else {
                return new BasicNetResult(false);
            }
        }else{
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.i("Danny", "-SgmTerminateTask-onNetErrorResponse-----");
        return new BasicNetResult(false);
    }
}
