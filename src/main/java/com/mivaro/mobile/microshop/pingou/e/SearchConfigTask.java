/*
 * Fetches the search configuration for a given version and wraps the reply in a SearchKeywordBean.
 * The version is the only request parameter. Any non-null reply is treated as success without
 * checking a code.
 */
package com.mivaro.mobile.microshop.pingou.e;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.pingou.bean.SearchKeywordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchConfigTask extends SuningJsonTask {
    /**
     * Defaults to 0, so version "0" is sent if setVersion is never called.
     */
    private int version;

    @Override
    public SuningNetResult onNetResponse(Object v) {
        JSONObject object = (JSONObject) v;
        return parseResponse(object);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return AppConfig.UrlConfig.pguaUrl + "pgs/tkSearchConfig.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The int is turned into text by concatenation; for example, version 3 sends "3".
        params.add(new BasicNameValuePair("version", "" + version));
        return params;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        // No code field is read, so an error body from the server is still wrapped as a bean and
        // reported as success.
        if (object == null) {
            return new BasicNetResult(false);
        } else {
            SearchKeywordBean pgRecommendBean = new SearchKeywordBean(object);
            return new BasicNetResult(true, pgRecommendBean);
        }
    }
}
