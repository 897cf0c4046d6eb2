/*
 * Queries the APV value for an app key from the environment's base URL, and the key is the only
 * body field. A reply with code "1" becomes a success holding the data string. Any other code, a
 * null reply or a network error reports the same exception event and returns a failure with no
 * payload.
 */
package com.mivaro.mobile.abtest.task;

import android.text.TextUtils;

import com.mivaro.mobile.abtest.config.EnvConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : APV新接口
 */
public class ApvQueryTask extends SuningJsonTask {
    private String appKey;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    public ApvQueryTask(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getUrl() {
        return EnvConfig.baseUrl + "ssbs-web/apv/queryApv.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("appKey", appKey));
        return list;
    }

    public SuningNetResult parseResult(JSONObject object) {
        // Defaults to "0" so that a null reply takes the failure path instead of throwing.
        String code = "0";
        if (object!=null){
            code =  object.optString("code");
        }
        if (TextUtils.equals("1", code)) {// 1 成功
            // data is read as a string; if the field is missing, optString gives an empty string,
            // which then comes back with success true.
            String data = object.optString("data");
            return new BasicNetResult(true, data);
        }
        CloudytraceStatisticsProcessor.setBusiExceptionData("sandbox", getClass().getName(),null,"basic-sandbox-0004","APV版本号新接口调用异常","0","3",null,"2");
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        CloudytraceStatisticsProcessor.setBusiExceptionData("sandbox", getClass().getName(),null,"basic-sandbox-0004","APV版本号新接口调用异常","0","3",null,"2");
        return new BasicNetResult(false);
    }
}
