/*
 * Fetches search-word routes from a fixed endpoint with no parameters. It turns the data array
 * into a list of SearchRouteModel, each pairing a keyword with its route string.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.SearchRouteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索词路由查询
 */
public class SearchRouteTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object rep) {
        return parseResponse((JSONObject) rep);
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(UrlConfig.sumisUrl)
                .append("searchCommodity/v2/searchRoute.json");
        return url.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    /**
     * A null reply or a missing or empty data array is a failure, so a success always carries at
     * least one model. Entries keep the array order. A missing keyword or route becomes an empty
     * string through optString; for example, [{"keyword":"tv"}] gives one model with keyword "tv"
     * and route "".
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONArray data = jsonObject.optJSONArray("data");
        if (data != null && data.length() > 0) {
            List<SearchRouteModel> models = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                SearchRouteModel searchRouteModel = new SearchRouteModel();
                searchRouteModel.setKeyword(data.optJSONObject(i).optString("keyword"));
                searchRouteModel.setRoute(data.optJSONObject(i).optString("route"));
                models.add(searchRouteModel);
            }
            return new BasicNetResult(true, models);
        } else {
            return new BasicNetResult(false);
        }
    }

    /**
     * Errors map to a failure with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
