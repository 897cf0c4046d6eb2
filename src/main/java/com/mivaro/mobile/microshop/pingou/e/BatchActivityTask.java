/*
 * Requests the data for one activity id and turns the JSON reply into a map from each entry's
 * actId to a PgGoodItemBean. The id must be set with setActivityId before the URL is built. The
 * framework's response callback routes the reply through parseResponse, and a network error is
 * reported as failure.
 */
package com.mivaro.mobile.microshop.pingou.e;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量查询活动
 */
public class BatchActivityTask extends SuningJsonTask {


    /**
     * Stays null until setActivityId is called; StringBuffer.append would then write the text null
     * into the URL.
     */
    private String activityId;


    @Override
    public SuningNetResult onNetResponse(Object v) {
        JSONObject object = (JSONObject) v;
        return parseResponse(object);
    }


    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public String getUrl() {
        StringBuffer buffer = new StringBuffer();
        // The id is part of the path and nothing is sent as a parameter. For example, id 123 gives
        // pinMobileUrl followed by pgs/act/batchGetActivity_123.json.
        buffer.append(AppConfig.UrlConfig.pinMobileUrl).append("pgs/act/batchGetActivity_").append(activityId).append(".json");
        return buffer.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parames = null;
        return parames;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        if (object != null) {
            String payCode = "";
            if (object.has("code")) {
                payCode = object.optString("code");
            }
            // A missing code leaves payCode empty, which fails this check the same way any code
            // other than "1" does.
            if (TextUtils.equals(payCode, "1")) {
                JSONArray array = null;
                if (object.has("data")) {
                    array = object.optJSONArray("data");
                }
                if (array != null) {
                    Map<String, PgGoodItemBean> pgGoodItemBeanMap = new HashMap<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject activityInfo = array.optJSONObject(i);
                        if (activityInfo != null) {
                            PgGoodItemBean pgInfo = new PgGoodItemBean(activityInfo);
                            // Entries without an actId share the empty-string key, and a repeated
                            // id overwrites the earlier bean, so the map keeps the last entry for
                            // each key.
                            pgGoodItemBeanMap.put(activityInfo.has("actId") ? activityInfo.optString("actId") : "", pgInfo);
                        }

                    }
                    // Succeeds even when the data array is empty, returning an empty map.
                    return new BasicNetResult(true,pgGoodItemBeanMap);
                }
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
