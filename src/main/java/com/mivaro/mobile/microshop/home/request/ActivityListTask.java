/*
 * Requests one page of the activity list for an ad id and wraps the reply in a
 * HomeAdActivitiesBean. Callers store the ad id, page index and page size through setRequestParams
 * before the request body is built. getRequestBody turns those fields into name-value pairs; on
 * the first page it also reads a switch value and, when that value is non-empty, adds ad-slot
 * parameters. The network layer passes the reply to onNetResponse, which casts it to JSONObject
 * and hands it to parseResponse, while a network error yields a failed result with an empty
 * message.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeAdActivitiesBean;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityListTask extends SuningJsonTask {

    private String adId;
    private long pageIndex;
    private long pageSize;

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
        return UrlConfig.sucsUrl + "/api/tuike/activity/activityList.json";
    }

    /**
     * Call this before getRequestBody, or adId goes out as null and both numbers as 0; a pageIndex
     * of 0 counts as the first page.
     */
    public void setRequestParams(String adId, long pageIndex, long pageSize) {
        this.adId = adId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("adId", adId));
        // String concatenation gives the decimal text of the long, so pageIndex 2 and pageSize 20
        // are sent as "2" and "20".
        params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
        params.add(new BasicNameValuePair("size", "" + pageSize));
        // When the switch key is absent the value is the empty default, which the check below
        // treats the same as an unset switch.
        String adValue = SwitchManager.getInstance(SuningApplication.getInstance().getApplicationContext()).getSwitchValue("activitiesListAdId", "");
        // Requests for page 1, 2 and later never carry the ad-slot parameters, and page 0 with an
        // unset switch sends only adId, pageIndex and size.
        if (pageIndex == 0 && !TextUtils.isEmpty(adValue)) {
            //第一页时附带开关配置的广告位pid
            params.add(new BasicNameValuePair("pid", adValue));
            params.add(new BasicNameValuePair("nadtype", "102"));
            params.add(new BasicNameValuePair("utm_source", "tweeter_home_page"));
            params.add(new BasicNameValuePair("user_id", SuningApplication.getInstance().getUserService().getCustNum()));
            params.add(new BasicNameValuePair("city", Utils.getDefaultCityCode()));
            params.add(new BasicNameValuePair("clt", "ard"));
            params.add(new BasicNameValuePair("dev_id", SuningApplication.getUniqueId()));
        }
        return params;
    }

    /**
     * Skips the null and code checks made by the other tasks, so it returns a successful result
     * whenever the bean constructor completes.
     */
    public SuningNetResult parseResponse(JSONObject json){
        HomeAdActivitiesBean homeAdActivitiesBean = new HomeAdActivitiesBean(json);
        return new BasicNetResult(true, homeAdActivitiesBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
