/*
 * Loads grade information content without parameters and wraps the JSON reply in HomeCmsData. Its
 * base URL is libUrl rather than the sucsUrl used by the other grade tasks.
 */
package com.mivaro.mobile.microshop.grade.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.grade.data.HomeCmsData;

import java.util.List;

import org.json.JSONObject;

public class GradeInfoTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/tuikegrade03.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        SuningNetResult result;
        if (response == null) {
            // A null reply yields a failed result with no data object, whereas onNetErrorResponse
            // fails with an empty string as data. Callers should not assume the data is non-null
            // on failure.
            result = new BasicNetResult(false);
        } else {
            HomeCmsData gradeInfo = new HomeCmsData(response);
            result = new BasicNetResult(true, gradeInfo);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }


}
