/*
 * Queries a head picture and returns it as a string. The request sends no parameters. parseResult
 * succeeds only when the code is "1" and a data object is present.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HeadPicTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/gameTeamMemberInfo/private/queryMemberHeadPic.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Sends no parameters; the returned list is immutable, so nothing may be added to it.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        return Collections.emptyList();
    }

    public SuningNetResult parseResult(final JSONObject json) {
            if(json == null) {
                return new BasicNetResult(false);
            }
            final String code = json.optString("code", "");
            JSONObject data = json.optJSONObject("data");
            // Both conditions share one check, so a wrong code and a missing data object each give
            // the same failure.
            if(!"1".equals(code) || data == null) {
                return new BasicNetResult(false);
            }
            // The payload is the headPic string, or null when the data object lacks that field, so
            // a success does not guarantee a picture.
            return new BasicNetResult(true, data.optString("headPic", null));
        }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
