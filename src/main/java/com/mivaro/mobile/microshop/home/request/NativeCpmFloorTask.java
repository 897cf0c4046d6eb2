/*
 * Requests native ad data for one ad-slot id and turns it into a FloorBean. setRequestParams
 * stores the context and the slot id. getRequestBody sends the id with fixed ad-type, source and
 * client values, plus the signed-in customer number, default city code and device id, each read
 * when the body is built. parseResponse accepts only a reply whose code is "0", reads its "data"
 * object and builds the bean as page 1.
 */
package com.mivaro.mobile.microshop.home.request;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NativeCpmFloorTask extends SuningJsonTask {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 广告位id
     */
    private String pid;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.thumbUrl + "/cpm/getMCpmNativeDatas";
    }

    /**
     * Call this before getRequestBody, or pid goes out as null.
     */
    public void setRequestParams(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("nadtype", "103"));
        params.add(new BasicNameValuePair("utm_source", "tweeter_home_page"));
        // The customer number is read from the user service at build time, so a login change
        // between requests takes effect on the next one.
        params.add(new BasicNameValuePair("user_id", SuningApplication.getInstance().getUserService().getCustNum()));

        params.add(new BasicNameValuePair("city", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("clt", "ard"));

        params.add(new BasicNameValuePair("dev_id", SuningApplication.getUniqueId()));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            // Each failure path here gives an empty message, the same as a network error.
            return new BasicNetResult(false, "");
        }
        // This endpoint signals success with "0", unlike the "1" that other tasks in this package
        // check; a missing code reads as empty text and fails.
        if (!TextUtils.equals("0", json.optString("code"))) {
            return new BasicNetResult(false, "");
        }
        JSONObject jsonObject = json
                .optJSONObject("data");
        int pageIndex = 1;
        // jsonObject is null when "data" is absent, and FloorBean receives it as it is, with the
        // page index fixed at 1.
        FloorBean floorBean = new FloorBean(jsonObject, pageIndex);

        return new BasicNetResult(true, floorBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errorResponse) {
        return new BasicNetResult(false, "");
    }
}
