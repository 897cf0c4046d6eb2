/*
 * Fetches resources for a set of ids and wraps the returned array in a ResourceList. The ids
 * arrive as one string and are sent unchanged as a single parameter. Success needs a code of "1"
 * and a data array. Every failure path, including a network error, attaches an empty string as the
 * payload.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.campus.model.ResourceList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListByIdsTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private final String ids;

    /**
     * The string is passed through as given; nothing here splits or validates it.
     */
    public ListByIdsTask(String ids) {
            this.ids = ids;
        }

    @Override
    public String getUrl() {
            return UrlConfig.supisUrl + "/commonComponents/listByIds.do";
        }

    @Override
    public int getMethod() {
            return 0;
        }

    @Override
    public List<NameValuePair> getRequestBody() {
            List<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("ids", ids));
            return postParams;
        }

    public SuningNetResult parseResult(final JSONObject json) {
            if(json == null) {
                return new BasicNetResult(false, "");
            }
            final String code = json.optString("code", "");
            if(!"1".equals(code)) {
                return new BasicNetResult(false, "");
            }
            // Data must be a JSON array here: if the field is missing or is an object,
            // optJSONArray returns null and the result is a failure.
            final JSONArray dataList = json.optJSONArray("data");
            if(dataList == null) {
                return new BasicNetResult(false, "");
            }
            // The constructor receives the raw array, and an empty array still counts as success.
            final ResourceList resourceList = new ResourceList(dataList);
            return new BasicNetResult(true, resourceList);
        }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Like the parse failures, a network error carries "" as its payload.
        return new BasicNetResult(false, "");
    }

}
