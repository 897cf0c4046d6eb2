/*
 * Fetches grade combination data for one customer number and returns it as a MemberGrade.
 * setCustNum must be called before the task runs, since getRequestBody sends that field as the
 * only parameter.
 */
package com.mivaro.mobile.microshop.grade.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.grade.data.MemberGrade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GradeCombinationTask extends SuningJsonTask {

    public GradeCombinationTask(){
    }

    private String custNum;

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }


    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // A null custNum is added as it stands.
        params.add(new BasicNameValuePair("custNum", custNum));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        // Unlike the other tasks in this package, there is no null check here. Every reply, null
        // included, is handed to MemberGrade and marked successful, so callers see failure only
        // through onNetErrorResponse.
        MemberGrade memberGrage = new MemberGrade(response);
        return new BasicNetResult(true, memberGrage);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
