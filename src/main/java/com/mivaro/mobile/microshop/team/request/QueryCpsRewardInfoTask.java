/*
 * Sends the queryCPSRewardInfo request for one month and turns the data object of the reply into a
 * TeamReward. setMonthDate has to be called before the request is built, since getRequestBody
 * sends monthDate as its single parameter. The reply then goes through the head and successFlg
 * checks shared by the team tasks.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamReward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryCpsRewardInfoTask extends SuningJsonTask {
    /**
     * Sent as the monthDate parameter. It stays null unless setMonthDate is called first.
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
        return UrlConfig.sumisUrl + "team/queryCPSRewardInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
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
                // Any successFlg text other than exactly "1" fails, including a missing flag,
                // which optString reads as "".
                if (!"1".equals(successFlg)) {
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else {
                    // Only the data object reaches TeamReward. If data is missing or not an
                    // object, null is passed instead.
                    JSONObject dataJson = result.optJSONObject("data");
                    TeamReward entity = new TeamReward(dataJson);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * Network errors produce a failed result with an empty message rather than reaching
     * parseResult.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
