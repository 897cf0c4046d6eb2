/*
 * Sends to the save login log endpoint with a request body built only by the signing helper, and
 * returns the reply's protocol data unchanged. It uses the BaseJsonTask path, so parsing goes
 * through parseData rather than a parseResponse of its own.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.utils.RequestSignUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传登录日志
 */
public class SaveLoginLogTask extends BaseJsonTask {

    public void setLoginLog(String loginLog) {
        this.loginLog = loginLog;
    }

    private String loginLog;

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The list reaches the signer empty, so everything in the body comes from the signer.
        RequestSignUtils.signBaseJsonTask(this, params);
        return params;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "device/saveLoginLog";
    }

    @Override
    protected Object parseData(JSONObject getProtocolData) {
        return getProtocolData;
    }

    @Override
    protected boolean allowsEmptyData() {
        return true;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
