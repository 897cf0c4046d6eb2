/*
 * Requests a CPA link from a fixed path under sumisUrl and turns the JSON reply into a CpaUrlInfo
 * result. Callers can call setCpa before the request is built to replace the default code and
 * channel. getRequestBody then sends those two values along with a fixed condition. Replies go
 * through parseResult, and network errors become a failed result with an empty message.
 */
package com.mivaro.mobile.microshop.invite.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.invite.model.CpaUrlInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CpaUrlTask extends SuningJsonTask {
    /**
     * These defaults are sent whenever setCpa is not called before the request body is built.
     */
    private String cpaCode = "258000000650";
    private String cpaChannel = "1";

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "smallShop/queryCPAUrl.json";
    }

    public void setCpa(String code, String channel) {
        cpaCode = code;
        cpaChannel = channel;
    }

    /**
     * Code and channel come from setCpa (with defaults when it is not called); the condition is
     * constant.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();

        list.add(new BasicNameValuePair("code", cpaCode));
        list.add(new BasicNameValuePair("channel", cpaChannel));
        list.add(new BasicNameValuePair("condition", "1"));

        return list;
    }

    /**
     * If head has successFlg "0" and errorMsg "x", the result is a failure carrying "x". A missing
     * successFlg reads as empty text and also fails. A reply with no head fails without a message.
     * On success, CpaUrlInfo is built from the whole object, not just head.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        JSONObject head = jsonObject.optJSONObject("head");
        if (head != null) {
            if ("1".equals(head.optString("successFlg"))) {
                CpaUrlInfo info = new CpaUrlInfo(jsonObject);
                return new BasicNetResult(true, info);
            } else {
                return new BasicNetResult(false, head.optString("errorMsg"));
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }

}
