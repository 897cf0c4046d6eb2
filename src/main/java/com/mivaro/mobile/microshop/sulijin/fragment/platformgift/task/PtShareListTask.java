/*
 * Fetches one page of platform share activities. The constructor turns the page number and size
 * into strings, getRequestBody sends them with picType fixed to "0", and parseResponse wraps the
 * JSON reply in an ActivityPageResponse.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.ActivityPageResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PtShareListTask extends SuningJsonTask {
    /**
     * 页码
     */
    private String pageNumber;
    /**
     * 每页个数
     */
    private String pageSize;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    /**
     * Values are stored as given and not range-checked, so (1, 20) simply sends "1" and "20".
     */
    public PtShareListTask(int pageNumber, int pageSize) {
        this.pageNumber = String.valueOf(pageNumber);
        this.pageSize = String.valueOf(pageSize);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmShare/private/ptActivityShareList.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("pageNumber", pageNumber));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        params.add(new BasicNameValuePair("picType", "0"));

        return params;
    }

    /**
     * A null reply, or one without a data object, fails with no data. Otherwise the whole reply,
     * not only data, is handed to ActivityPageResponse.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }

        if (jsonObject.optJSONObject("data") == null) {
            return new BasicNetResult(false);
        }

        ActivityPageResponse response = new ActivityPageResponse(jsonObject);

        return new BasicNetResult(true, response);
    }

    /**
     * Network errors give a failed result carrying an empty string, while the parse failures above
     * carry no data.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
