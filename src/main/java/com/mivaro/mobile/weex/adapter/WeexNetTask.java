/*
 * Adapts a WXRequest to the byte-array network task. The URL, method and form parameters are read
 * from the stored request. Responses are wrapped as BasicNetResult: success carries the raw bytes
 * and failure a fixed message. setRequest must be called before the task runs, because getMethod
 * and getUrl read the request without a null check.
 */
package com.mivaro.mobile.weex.adapter;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningByteArrayTask;
import com.taobao.weex.common.WXRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description : Weex网络请求封装</br>
 */
public class WeexNetTask extends SuningByteArrayTask {

    private WXRequest request;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return buildResult((byte[]) object);
    }

    public void setRequest(WXRequest request){
        this.request = request;
    }
    @Override
    public int getMethod() {
        // Returns 1 for "POST" in any letter case and 0 for anything else, including a null
        // method.
        if ("POST".equalsIgnoreCase(request.method)){
            return 1;
        }
        return 0;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null when there is no request or paramMap; otherwise each entry becomes a
        // name/value pair.
        if (request!=null && request.paramMap!=null){
            List<NameValuePair> list = new ArrayList<>();
            Iterator iterator = request.paramMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,String> next =(Map.Entry) iterator.next();
                // Only the exact lowercase key "user-agent" is left out, so "User-Agent" still
                // passes through.
                if (!TextUtils.isEmpty(next.getKey()) && "user-agent".equals(next.getKey())){
                    continue;
                }
                list.add(new BasicNameValuePair(next.getKey(),next.getValue()));
            }
            return list;
        }
        return null;
    }

    /**
     * Marks the result as successful and stores the unconverted bytes, which WeexHttpAdapter casts
     * back to byte[].
     */
    public SuningNetResult buildResult(byte[] bytes){
        return new BasicNetResult(true, bytes);
    }



    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Every network error maps to the same result, so the error's details do not reach the
        // Weex listener.
        return new BasicNetResult(false,"net error");
    }
}
