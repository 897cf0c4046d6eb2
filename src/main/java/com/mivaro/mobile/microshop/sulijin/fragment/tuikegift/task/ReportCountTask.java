/*
 * Fetches the report counts with no parameters and wraps the data array in a ReportCount.
 * parseResponse sorts the reply into four outcomes. A null reply, or a "1" code without a data
 * array, gives a one-argument false result. A "1" code with an array gives a true result carrying
 * the ReportCount. Any other code gives false with an empty string, as do transport errors.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.ReportCount;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询报表统计
 */
public class ReportCountTask extends SuningJsonTask {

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
        return UrlConfig.supisUrl + "/sgmReport/private/queryTKReportCount.do";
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
            // optJSONArray returns null when data is absent or is an object rather than an array,
            // so {"code":"1","data":{}} takes the false branch.
            JSONArray data = jsObject.optJSONArray("data");
            if (data == null) {
                return new BasicNetResult(false);
            } else {
                ReportCount parse = new ReportCount(data);
                return new BasicNetResult(true, parse);
            }
        } else {
            return new BasicNetResult(false, "");
        }
    }
}
