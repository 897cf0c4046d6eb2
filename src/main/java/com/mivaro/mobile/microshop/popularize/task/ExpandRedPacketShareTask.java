/*
 * Loads the red-packet share picture configuration from an endpoint under libUrl and wraps any
 * non-null reply in an ExpandRedPacketCmsBean. The task has no fields, and getRequestBody returns
 * null rather than an empty list, so no parameters are supplied.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.ExpandRedPacketCmsBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取拓客红包的分享图片
 */

public class ExpandRedPacketShareTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/redpacketShare.json";
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject jSONObject) {
        // A null reply is the only failure. Otherwise the bean receives the whole reply and the
        // result is successful, whatever the reply contains.
        if (jSONObject == null) {
            return new BasicNetResult(false);
        }
        ExpandRedPacketCmsBean pictureUrlBean = new ExpandRedPacketCmsBean(jSONObject);
        return new BasicNetResult(true, pictureUrlBean);
    }
}
