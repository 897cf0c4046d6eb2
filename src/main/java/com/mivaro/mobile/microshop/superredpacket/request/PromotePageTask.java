/*
 * Fetches the promote page components for one fixed id and wraps the "data" array in
 * PosterResources, which the activity reads under task id 9000. A null body, a code other than "1"
 * or a missing array each give an unsuccessful result with an empty message.
 */
package com.mivaro.mobile.microshop.superredpacket.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.superredpacket.bean.PosterResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * function:超级红包推广页资源请求接口
 */
public class PromotePageTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/commonComponents/listByIds.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        // The component id is fixed, so the request needs no input from the activity.
        parameters.add(new BasicNameValuePair("ids", "suepr_red_promote_page"));
        return parameters;
    }

    @Override
    public SuningNetResult onNetResponse(Object t) {
        return parseResponse((JSONObject) t);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }


    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false, "");
        }
        // Success is signalled by a top-level "code" of exactly "1", not by a head object as in
        // AchievementsTask.
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, "");
        }

        // Unlike the other two tasks, the payload here is a JSON array.
        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return new BasicNetResult(false, "");
        }
        PosterResources resourcesResult = new PosterResources(data);
        return new BasicNetResult(true, resourcesResult);
    }

}
