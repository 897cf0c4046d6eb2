/*
 * Fetches combined dynamic data for the personal center with no parameters and wraps the reply in
 * a MineDataMergeBean. Parsing marks every reply successful, so failure is reported only from
 * onNetErrorResponse, which forwards the error's message.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.MineDataMergeBean;

import java.util.List;

import org.json.JSONObject;

public class MineDataMergeTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
            return parseResponse((JSONObject) result);
    }

    @Override
    public String getUrl() {

        return UrlConfig.sucsUrl + "/api/tuike/dynamicData/combination.json";

    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        SuningNetResult netResult;

        // There is no null or status check, so even a null json reaches the bean constructor and
        // the result is still marked successful.
        MineDataMergeBean bean = new MineDataMergeBean(json);
        netResult = new BasicNetResult(true, bean);

        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike most sibling tasks, the error text is passed through, so callers can show it.
        return new BasicNetResult(false, error.getMessage());
    }

}
