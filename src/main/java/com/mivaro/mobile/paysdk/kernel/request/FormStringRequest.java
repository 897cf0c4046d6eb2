package com.mivaro.mobile.paysdk.kernel.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 以表单（application/x-www-form-urlencoded）提交参数、返回报文原文的请求.
 */
public class FormStringRequest extends StringRequest {

    private final Map<String, String> params;

    public FormStringRequest(int method, String url, Map<String, String> params,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        if (PayKernelApplication.isEpaHost()) {
            headers.put("User-Agent", HttpUtil.buildUserAgent());
        }
        return headers;
    }
}
