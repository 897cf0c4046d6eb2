/*
 * Loads a fixed CMS JSON document with no request parameters and maps it with Gson into a result
 * whose data is a list of CmsBean floors. Success depends only on the numeric code in the reply
 * being 1.
 */
package com.mivaro.mobile.microshop.carrefour.task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.carrefour.bean.CmsBean;
import com.mivaro.mobile.microshop.carrefour.bean.SuningTaskResult;

import java.util.List;

import org.json.JSONObject;

public class CmsListTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A null body means no parameters are added to the request.
        return null;
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/tuikejlfzq.json";
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        Gson gson = new Gson();
        SuningTaskResult taskResult = gson.fromJson(jsonObject.toString(),
                new TypeToken<SuningTaskResult<List<CmsBean>>>(){}.getType());
        BasicNetResult result;
        // Any code other than 1 yields a failed result with an empty string payload, the same
        // shape that onNetErrorResponse returns.
        if (taskResult.getCode() == 1) {
            result = new BasicNetResult(true, taskResult.getData());
        } else {
            result = new BasicNetResult(false, "");
        }
        return result;
    }
}
