package com.mivaro.mobile.yunxin.ui.network.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 消息中心服务（pess-web）的云信接口：与 QueryAllSwitchMsgTask、QueryBrandAllMsgTask 一样，参数（appCode 与子类追加的）
 * 以 JSON 请求体发出
 */
public abstract class YXJsonBaseTask extends YXBaseTask {

    @Override
    public String getPostBody() {
        return toJsonBody(getRequestBody());
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * 参数表写成 JSON 对象文本（值为 null 的参数不写）
     */
    static String toJsonBody(List<NameValuePair> params) {
        JSONObject body = new JSONObject();
        if (params != null) {
            for (NameValuePair param : params) {
                try {
                    body.put(param.getName(), param.getValue());
                } catch (JSONException e) {
                    SuningLog.e("YXJsonBaseTask", "_fun#toJsonBody:" + e);
                }
            }
        }
        return body.toString();
    }
}
