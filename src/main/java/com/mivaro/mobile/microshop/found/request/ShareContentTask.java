/*
 * Sends a share request for one or more content ids and wraps the returned array in a
 * ShareCntlistBean. setShareParams must be called first, because getRequestBody reads the type and
 * contentIds it stores, and both are null otherwise. onNetResponse casts the reply to JSONObject
 * and forwards it to parseResponse.
 */
package com.mivaro.mobile.microshop.found.request;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.ShareCntlistBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：素材分享
 */
public class ShareContentTask extends SuningJsonTask{

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl+"unionCV/share.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        // Both values are sent exactly as stored, with no check for empty input.
        param.add(new BasicNameValuePair("type", type));
        param.add(new BasicNameValuePair("contentIds", contentIds));
        return param;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        Log.e(getClass().getSimpleName(), "aaa");
        if (json == null) {
            return new BasicNetResult(false);
        }
        Log.e(getClass().getSimpleName(), json.toString());

        // A code that is absent or JSON null fails in the same way as any value other than "1",
        // always with an empty message.
        boolean b = json.isNull("code");
        if (b || !TextUtils.equals(json.optString("code"), "1")) {
            return new BasicNetResult(false, "");
        }

        // optJSONArray returns null when data is missing or not an array, and the bean receives
        // that value unchanged.
        JSONArray data = json.optJSONArray("data");
        ShareCntlistBean shareCntlistBean = new ShareCntlistBean(data);

        return new BasicNetResult(true,shareCntlistBean);

    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    private String type;
    private String contentIds;


    /**
     * Sets both request parameters together; calling it again replaces the earlier values.
     */
    public void setShareParams(String type,String contentIds){
        this.contentIds = contentIds;
        this.type=type;
    }





}
