/*
 * Fetches the list for an order-show floor at a given picture size and wraps it in a
 * FloorScrollBean. setRequestParams stores the width and height, which getRequestBody sends as its
 * only two parameters. parseResponse fails only on a null reply; otherwise it reads the "data"
 * array and builds the bean, so any non-null object counts as success.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorScrollBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderShowFloorTask extends SuningJsonTask {
    private String picWidth;
    private String picHeight;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    /**
     * Call this before getRequestBody, or both sizes are sent as null.
     */
    public void setRequestParams(String picWidth, String picHeight) {
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "/tuike/homepage/orderShow.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("picWidth", this.picWidth));
        params.add(new BasicNameValuePair("picHeight", this.picHeight));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }

        // optJSONArray returns null when "data" is missing or is not an array, and that null
        // reaches the bean unchanged, together with the false argument.
        FloorScrollBean floorScrollBean = new FloorScrollBean(json.optJSONArray("data"), false);

        return new BasicNetResult(true, floorScrollBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errorResponse) {
        // A network error gives a failed result with an empty message.
        return new BasicNetResult(false, "");
    }

}
