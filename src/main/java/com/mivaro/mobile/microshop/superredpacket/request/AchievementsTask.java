/*
 * Requests achievement statistics for one activity code and turns the JSON reply into a
 * RedPacketStats result, which the activity reads under task id 9001. Every failure becomes an
 * unsuccessful BasicNetResult. Only a head whose successFlg is not "1" carries the server's error
 * code and message.
 */
package com.mivaro.mobile.microshop.superredpacket.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.superredpacket.bean.RedPacketStats;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * function:超级红包个人成就查询接口
 */
public class AchievementsTask extends SuningJsonTask {
    /**
     * Sent as the only request parameter, "activityCode". The activity passes its "adId" extra
     * here.
     */
    private final String activityCode;

    public AchievementsTask(String activityCode) {
        this.activityCode = activityCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "super/red/private/queryAchievements.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("activityCode", activityCode));
        return parameters;
    }

    @Override
    public SuningNetResult onNetResponse(Object t) {
        // Assumes the transport delivers a JSONObject for this task.
        return parseResponse((JSONObject) t);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors drop the error details and return a failed result with an empty message.
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        // Uses method code 0, the same as the other super red packet tasks.
        return 0;
    }


    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false, "");
        }

        // A reply without a "head" object counts as a failure, just like a null body.
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false, "");
        }

        // Success requires successFlg to be exactly the string "1". Otherwise the result carries
        // -1, the head's errorCode (0 if absent) and its errorMsg.
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(-1, head.optInt("errorCode"), head.optString("errorMsg"));
        }

        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false, "");
        }
        // RedPacketStats is built from the "data" object and becomes the payload of the successful
        // result.
        RedPacketStats resourcesResult = new RedPacketStats(data);
        return new BasicNetResult(true, resourcesResult);
    }

}
