package com.mivaro.mobile.paysdk.kernel.utils.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回报文的基类：构造时把报文交给子类的 parse 解析.
 */
public abstract class BaseResponse {

    public BaseResponse() {
    }

    public BaseResponse(JSONObject response) throws JSONException {
        parse(response);
    }

    protected abstract void parse(JSONObject response) throws JSONException;
}
