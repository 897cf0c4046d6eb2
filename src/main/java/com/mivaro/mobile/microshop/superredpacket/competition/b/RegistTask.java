/*
 * Network task that registers for a race and turns the reply into a RegistResult. Only the
 * constructor's raceId is placed in the request body. onNetResponse casts the reply and hands it
 * to parseResult. parseResult accepts a reply only when its top-level code is "1" and it carries a
 * data object; every other shape becomes a bare failure.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.b;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.superredpacket.competition.a.RegistResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegistTask extends SuningJsonTask {

    private String ownerId;
    private String raceId;

    public RegistTask(String ownerId, String raceId) {
        this.ownerId = ownerId;
        this.raceId = raceId;
    }

    @Override
    public String getUrl() {
        // The path is appended to sumisUrl with no separator, unlike RacingDataTask, so the base
        // value must supply any slash between them.
        return UrlConfig.sumisUrl + "horseRace/private/regist.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("raceId", raceId));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        JSONObject json = (JSONObject) object;
        return parseResult(json);
    }

    /**
     * There are two levels of status. The top-level code must be "1" for a successful
     * BasicNetResult, while the inner resultCode, checked later by RegistResult.isSuccess, tells
     * whether the registration itself went through. For example, code "1" with resultCode "0001"
     * yields a successful net result holding a RegistResult whose isSuccess is false.
     */
    public SuningNetResult parseResult(JSONObject json) {
        // A null reply is reported as failure instead of throwing.
        if (json == null) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false);
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            String resultCode = data.optString("resultCode");
            String resultMsg = data.optString("resultMsg");
            return new BasicNetResult(true, new RegistResult(resultCode, resultMsg));
        } else {
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
