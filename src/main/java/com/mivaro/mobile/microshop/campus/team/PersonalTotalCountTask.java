/*
 * Queries a personal total for a customer number, team and activity id, and parses the reply into
 * a MemberInfo. The three values are fixed at construction. Each is added as a parameter on every
 * request, whether or not it is null. A code of "1" means success. With no data object the result
 * is success with a null payload, and any other reply or a network error is a failure.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalTotalCountTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private String custNum;
    private String teamId;
    private String actId;

    /**
     * None of the values is checked here, so null or empty values reach the request body exactly
     * as given.
     */
    public PersonalTotalCountTask(final String custNum, final String teamId, final String actId) {
        this.custNum = custNum;
        this.teamId = teamId;
        this.actId = actId;
    }

    @Override
    public String getUrl() {
        return HostConfig.supisHost + "/supis-web/military/private/queryPersonalTotalCount.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("custNum", custNum));
        postParams.add(new BasicNameValuePair("teamId", teamId));
        postParams.add(new BasicNameValuePair("actId", actId));
        return postParams;
    }

    public SuningNetResult parseResult(final JSONObject json) {
            if(json == null) {
                return new BasicNetResult(false);
            }
            final String code = json.optString("code", "");
            if(!"1".equals(code)) {
                return new BasicNetResult(false);
            }
            final JSONObject data = json.optJSONObject("data");
            // A good code without a data object is still a success, but with no MemberInfo
            // attached.
            if(data == null) {
                return new BasicNetResult(true, null);
            }
            // The data object goes whole to MemberInfo.fromJson; TeamMemberBillboardTask builds
            // the same model once per array element.
            final MemberInfo userInfo = MemberInfo.fromJson(data);
            return new BasicNetResult(true, userInfo);
        }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
