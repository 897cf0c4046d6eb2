/*
 * Queries the member id service with regSource 3. When the reply's head.successFlg is "1", it
 * parses data into a MemberIdBean with Gson, stores the bean in SuningSP under union_id, and
 * returns the bean's team-leader flag as the result payload. Any other reply leaves SuningSP
 * untouched and returns a payload of false.
 */
package com.mivaro.service.ebuy.service.user.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.bean.MemberIdBean;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryMemberIdTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return SuningUrl.SUMFS_SUNING_COM + "sumis-web/member/v2/queryMemberId.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("regSource", "3"));
        return parameters;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // Stays false when successFlg is not "1", and also when getJSONObject throws because head
        // or data is missing.
        boolean isTeamLeader = false;
        try {
            JSONObject head = jsonObject.getJSONObject("head");
            String successFlg = head.optString("successFlg");
            if ("1".equals(successFlg)) {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                MemberIdBean memberIdBean = new Gson().fromJson(dataJsonObject.toString(), MemberIdBean.class);
                isTeamLeader = memberIdBean.isSgTeamLeader();
                // The bean is stored only on the success path, so an earlier union_id object
                // survives a failed query.
                SuningSP.getInstance().putObject("union_id", memberIdBean);
            }
        } catch (JSONException e) {
           SuningLog.e("QueryMemberIdTask JSONException");
        }

        // The success flag is true even after a JSONException or a non-"1" successFlg, so only the
        // boolean payload tells these cases apart.
        return new BasicNetResult(true, isTeamLeader);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Transport errors give a failed result with no payload.
        return new BasicNetResult(false);
    }

}
