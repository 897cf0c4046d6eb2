/*
 * Looks up brand data for a set of brand codes and returns it as a SearchBrandBean. The caller
 * sets the codes before the body is built. A SearchBrandView can also be attached to the task and
 * read back later, but building the request and parsing the reply don't depend on it.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.SearchBrandBean;
import com.mivaro.mobile.microshop.category.widget.SearchBrandView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchBrandTask extends SuningJsonTask {
    /**
     * Sent as-is in the "brandCodes" parameter, and null when never set.
     */
    private String brandCodes;
    private SearchBrandView brandView;

    @Override
    public SuningNetResult onNetResponse(Object rep) {
        return parseResponse((JSONObject) rep);
    }

    public void setBrandCodes(String brandCodes) {
        this.brandCodes = brandCodes;
    }

    @Override
    public String getUrl() {
        StringBuffer sbURL = new StringBuffer();
        sbURL.append(UrlConfig.sumisUrl);
        sbURL.append("searchCommodity/getbrandUrl.json");
        return sbURL.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("brandCodes", brandCodes));
        return params;
    }

    /**
     * Success needs a "head" object whose successFlg is "1". When the flag is anything else, the
     * result is a failure that carries head's errorMsg, so the server's message reaches the
     * caller. After that, the data object goes to SearchBrandBean with 0 as its second argument,
     * even when data is absent and optJSONObject gives null.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else {
            JSONObject heads = jsonObject.optJSONObject("head");
            if (heads == null) {
                return new BasicNetResult(false);
            }
            if (!"1".equals(heads.optString("successFlg"))) {
                return new BasicNetResult(false, heads.optString("errorMsg"));
            }

            JSONObject data = jsonObject.optJSONObject("data");
            SearchBrandBean searchBrandBean = new SearchBrandBean(data,0);
            return new BasicNetResult(true, searchBrandBean);
        }
    }

    /**
     * Transport errors give a failure with an empty message, unlike the errorMsg path above.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public SearchBrandView getBrandView() {
        return brandView;
    }

    public void setBrandView(SearchBrandView brandView) {
        this.brandView = brandView;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
