/*
 * Fetches a share token for a red-packet activity and wraps the reply in an
 * ExpandRedPacketQrCodeBean. activityCode, set by setActivityCode, is the only parameter sent.
 * getMethod returns 1 here, where every other task in this package returns 0.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.ExpandRedPacketQrCodeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取拓客红包二维码ID
 */

public class ExpandRedPacketQrCodeTask extends SuningJsonTask {
    private String activityCode;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.redPacketTaskUrl + "expandredTask/gateway/shareToken.do";
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // If setActivityCode was never called, the pair is still added with a null value.
        list.add(new BasicNameValuePair("activityCode", activityCode));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jSONObject) {
        // Only a null reply fails. Any other reply is marked successful without its fields being
        // checked here.
        if (jSONObject == null) {
            return new BasicNetResult(false);
        }
        ExpandRedPacketQrCodeBean QrCodeBean = new ExpandRedPacketQrCodeBean(jSONObject);
        return new BasicNetResult(true, QrCodeBean);
    }
}
