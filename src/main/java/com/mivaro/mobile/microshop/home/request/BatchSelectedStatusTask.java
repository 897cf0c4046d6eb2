/*
 * Looks up the selected status of a batch of goods. The caller sets a query string with setQuery
 * before the task runs, and getRequestBody sends it as the only parameter. parseData turns the
 * "results" array of the reply into FloorItemGoodBean objects. Unlike the other tasks here, it
 * extends the app's own base JSON task and supplies parseData rather than onNetResponse.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description： 批量获取商品选中状态
 */

public class BatchSelectedStatusTask extends BaseJsonTask {

    /**
     * Sent unchanged; if setQuery was never called, the parameter value is null.
     */
    private String query;

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    protected Object parseData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // A missing or non-array "results" gives null, not an empty list, so callers must tell
        // null apart from an empty batch.
        JSONArray data = jsonObject.optJSONArray("results");
        if (data == null) {
            return null;
        }
        List<FloorItemGoodBean> itemGoodBeans = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject1 = data.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array: [{...}, 5, {...}] gives two beans.
            if (jsonObject1 != null) {
                itemGoodBeans.add(new FloorItemGoodBean(jsonObject1));
            }
        }
        return itemGoodBeans;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBodys = new ArrayList<>();
        NameValuePair nameValuePairQuery = new BasicNameValuePair("query", query);
        requestBodys.add(nameValuePairQuery);
        return requestBodys;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "myselected/batchQueryIsMySelected.json";

    }

    @Override
    public int getMethod() {
        return 0;
    }
}
