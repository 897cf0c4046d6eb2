package com.mivaro.mobile.yunxin.ui.network.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单 POST 的云信接口：参数为 appCode 加上 addParam 给出的各项；收到响应时成功，数据为响应的 JSONObject，
 * 由调用方按接口解析（返回码见 isSuccessCode）
 */
public class YXFormPostTask extends YXBaseTask {

    private static final String TAG = "YXFormPostTask";

    private final String url;
    private final List<NameValuePair> params = new ArrayList<>();

    public YXFormPostTask(String url) {
        this.url = url;
    }

    public YXFormPostTask addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    /**
     * 云信接口的成功返回：code 为 "1000" 或 "0"，或 result 为 "success"
     */
    public static boolean isSuccessCode(JSONObject response) {
        if (response == null) {
            return false;
        }
        String code = response.optString("code");
        return "1000".equals(code) || "0".equals(code) || "success".equalsIgnoreCase(response.optString("result"));
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = super.getRequestBody();
        body.addAll(params);
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:url = " + url + ", response = " + response);
        return new CommonNetResult<>(response != null, response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse:url = " + url);
        return new CommonNetResult<>(false, null);
    }
}
