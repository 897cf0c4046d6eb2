/*
 * Queries the SGM limit settings with no parameters and turns the data object into an
 * SgmConfigBean through its static parse method. parseResponse gives a true result only for code
 * "1" with a data object. A null reply, or a missing data object, gives a one-argument false
 * result. Any other code, or a transport error, gives false with an empty string.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Sgm限额查询
 */
public class SgmLimitTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgm/limit/private/query.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject jsObject) {
        if (jsObject == null) {
            return new BasicNetResult(false);
        } else if (TextUtils.equals("1", jsObject.optString("code"))) {
            // optJSONObject yields null when data is missing or is not an object, such as an array
            // or a string, so those replies also end in the one-argument false result.
            JSONObject data = jsObject.optJSONObject("data");
            if (data == null) {
                return new BasicNetResult(false);
            } else {
                SgmConfigBean parse = SgmConfigBean.parse(data);
                return new BasicNetResult(true, parse);
            }
        } else {
            return new BasicNetResult(false, "");
        }
    }
}
