/*
 * Fetches personal-center CMS content with no request body and hands the whole JSON reply to
 * MineCMSBean. Any non-null reply counts as success, and the bean alone decides which fields it
 * reads. Network errors become a failed result with an empty message.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.MineCMSBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心服务卡片任务类，提供个人中心cms查看请求
 *
 */
public class MineCmsTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
            return parseResponse((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/Btuikewode428.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returning null means no form parameters are sent.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        SuningNetResult netResult;
        if (json == null) {
            return new BasicNetResult(false);
        }

        // The full top-level object is passed, not a data sub-object, so no server status code is
        // checked here.
        MineCMSBean bean = new MineCMSBean(json);
        netResult = new BasicNetResult(true, bean);

        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
