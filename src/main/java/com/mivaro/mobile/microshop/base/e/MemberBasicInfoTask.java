/*
 * Sends the same member base info request as MemberBasicInfoJSTask, with the same URL choice and
 * queryEppActiveStat parameter, but parses the reply into a TextBean. parseMemberInfo requires
 * "code" to equal "success", a "result" object and a "memberBaseInfo" object inside it. The bean
 * mapped from that innermost object becomes the result's data. A miss at any of these steps, or
 * any network error, yields a failed result with no data.
 */
package com.mivaro.mobile.microshop.base.e;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.bean.TextBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberBasicInfoTask extends SuningJsonTask {

    private String activeStat = "1";

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseMemberInfo((JSONObject) result);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            return SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/queryMemberBaseInfo.do";
        } else {
            return SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberBaseInfo.do";
        }
    }

    public void setActiveStat(String activeStat) {
        this.activeStat = activeStat;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("queryEppActiveStat", activeStat));
        return postParams;
    }

    public SuningNetResult parseMemberInfo(JSONObject response) {
        SuningLog.i("MemberBasicInfoTask return " + response);
        // A missing or different "code" fails the equals check and falls through to the failed
        // result at the end.
        if ("success".equals(response.optString("code"))) {
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                JSONObject object = result.optJSONObject("memberBaseInfo");
                if (object != null) {
                    // Gson matches the keys of memberBaseInfo to TextBean fields by name and by
                    // default ignores keys with no matching field.
                    Gson gson = new Gson();
                    TextBean bean = gson.fromJson(object.toString(),TextBean.class);
                    return new BasicNetResult(true, bean);
                }
            }
        }
        // Reached when code is not "success", or when "result" or "memberBaseInfo" is absent.
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error object is dropped, so callers cannot tell a network failure from a rejected
        // reply.
        return new BasicNetResult(false);
    }
}
