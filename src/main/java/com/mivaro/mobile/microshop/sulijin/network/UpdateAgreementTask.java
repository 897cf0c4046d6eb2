/*
 * Sends the user's choice on the agreement. The choice is fixed in the constructor and sent as
 * isAgreed, together with clientType "app". parseResult succeeds when the code is "1" and wraps
 * the boolean read from data. Null JSON, any other code and network errors fail without a message.
 */
package com.mivaro.mobile.microshop.sulijin.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateAgreementTask extends SuningJsonTask {
    private String clientType = "app";
    /**
     * Final, so each task instance sends exactly one choice.
     */
    private final boolean agreed;

    public UpdateAgreementTask(boolean agreed){
        this.agreed = agreed;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmPrivacy/private/updateAgreementInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("clientType",clientType));
        // String.valueOf turns the flag into "true" or "false".
        params.add(new BasicNameValuePair("isAgreed",String.valueOf(agreed)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    public SuningNetResult parseResult(JSONObject json){
        if (null == json) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        if (!"1".equals(code)) {
            // A missing code reads as "" and fails the same way as any code other than "1".
            return new BasicNetResult(false);
        }
        // optBoolean returns false when data is absent, so a successful result can carry false
        // even though the server accepted the request.
        boolean result = json.optBoolean("data");
        return new BasicNetResult(true,result);
    }


    @Override
    public int getMethod() {
        return 0;
    }
}
