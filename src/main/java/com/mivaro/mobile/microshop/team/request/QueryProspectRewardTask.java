/*
 * Sends the queryProspectReward request for one month and builds a ProspectReward from the data
 * object of the reply. setMonthDate must run before the request body is built, because monthDate
 * is the only parameter sent. The reply is accepted only when its head carries successFlg "1".
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.ProspectReward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryProspectRewardTask extends SuningJsonTask {
    /**
     * Holds the month sent to the server. It is null until setMonthDate is called.
     */
    private String monthDate;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryProspectReward.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // A single monthDate pair forms the whole body, passed in whatever format the caller
        // supplied.
        list.add(new BasicNameValuePair("monthDate", monthDate));
        return list;
    }

    //返回结果的解析可自行处理
    public SuningNetResult parseResult(JSONObject result) {
        SuningNetResult netResult;
        if (result == null) {
            netResult = new BasicNetResult(false);
        }else {
            JSONObject head = result.optJSONObject("head");
            if (head == null) {
                netResult = new BasicNetResult(false);
            } else {
                String successFlg = head.optString("successFlg");
                if (!"1".equals(successFlg)) {
                    // The errorMsg from the server, or "" if it is absent, is carried in the
                    // failed result.
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else {
                    JSONObject dataJson = result.optJSONObject("data");
                    // Only data reaches ProspectReward, which receives null when data is missing
                    // or not an object.
                    ProspectReward entity = new ProspectReward(dataJson);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * A network error becomes a failed result with an empty message, matching the shape of a
     * rejected reply.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }

}
