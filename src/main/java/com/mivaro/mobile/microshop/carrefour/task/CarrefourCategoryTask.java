/*
 * Fetches category page data with a request carrying the city code plus page, size and image
 * dimensions, and turns the response's data object into a CarrefourCategoryBean. setParams must be
 * called before the task runs, since getRequestBody reads the stored values; any left unset go out
 * as null values. Success results carry the parsed bean, and failures carry no parsed data.
 */
package com.mivaro.mobile.microshop.carrefour.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarrefourCategoryTask extends SuningJsonTask {

    private String page;
    private String size;
    private String width;
    private String height;

    public void setParams(String page, String size, String width, String height) {
        this.page = page;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // cityCode is not a setParams argument; it is read from Utils each time the body is built.
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("size", size));
        params.add(new BasicNameValuePair("width", width));
        params.add(new BasicNameValuePair("height", height));
        return params;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/search/gateway/carrfourCategory.do";
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors become a failed result with an empty string payload.
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        // Assumes the framework hands over a JSONObject; any other type would throw
        // ClassCastException at this cast.
        return parseResponse((JSONObject) response);
    }

    /**
     * Unlike CarrefourSearchTask, no code field is checked: any reply with a data object counts as
     * success, and a missing data object fails.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }
        CarrefourCategoryBean result = CarrefourCategoryBean.parse(data);
        return new BasicNetResult(true, result);
    }
}
