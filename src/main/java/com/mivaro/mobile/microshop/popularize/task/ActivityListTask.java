/*
 * Fetches a list of activities through a query-string URL and wraps the returned list in a
 * PosterShareListBean. Callers set the page size through setParams before the task runs. getUrl
 * reads that size along with the default city code. onNetResponse hands the JSON reply to
 * parseResponse, which accepts it only when both data and data.list are present.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityListTask extends SuningJsonTask {

    private String unusedValue;
    /**
     * Page size is appended to the query string exactly as given; if setParams was never called,
     * the URL carries the text null.
     */
    private String size;

    public ActivityListTask() {
    }

    public void setParams(String unusedValue, String size) {
        this.unusedValue = unusedValue;
        this.size = size;
    }

    @Override
    public String getUrl() {
        // Only the first page is ever requested: with size "20" the query ends in
        // page=1&cityCode=<default city>&size=20.
        return AppConfig.UrlConfig.sumisUrl + "viewreport/activityList?page=1&cityCode=" + Utils.getDefaultCityCode() + "&size=" + size;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // There is no form body, because every parameter travels in the URL built by getUrl.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        // A missing list, or one that is not an array, counts as failure, while an empty array
        // still reaches the bean and succeeds.
        JSONArray jsonArray = data.optJSONArray("list");
        if(jsonArray == null) {
            return new BasicNetResult(false);
        }
        PosterShareListBean shareListBean = new PosterShareListBean(jsonArray);
        return new BasicNetResult(true, shareListBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        // A null reply passes the cast and is caught by the null check in parseResponse.
        return parseResponse((JSONObject) o);
    }
}
