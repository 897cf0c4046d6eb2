package com.mivaro.mobile.yunxin.ui.network.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.List;

/**
 * 请求体为 JSON 的云信接口：子类在 getPostBody 中给出 JSON 文本
 */
public abstract class FormJsonBaseTask extends SuningJsonTask {

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
