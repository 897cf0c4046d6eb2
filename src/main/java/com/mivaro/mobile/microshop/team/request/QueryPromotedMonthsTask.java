/*
 * Sends the parameterless queryPromotedMonths request and builds a PromotedMonths object from the
 * data of the reply when the successFlg in the head is "1". Every outcome, including a network
 * error, is returned as a BasicNetResult.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.PromotedMonths;

import java.util.List;

import org.json.JSONObject;

public class QueryPromotedMonthsTask extends SuningJsonTask {
    /**
     * The cast assumes the framework delivers a JSONObject. Any other type throws
     * ClassCastException before parsing.
     */
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryPromotedMonths.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    //返回结果的解析可自行处理
    public SuningNetResult parseResult(JSONObject result) {
        // Rejects a null reply, then a missing head, then a failing flag. For example, successFlg
        // "0" with errorMsg "none" returns a failure carrying "none".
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
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else {
                    // Missing or non-object data becomes null and is still passed to
                    // PromotedMonths.
                    JSONObject dataJson = result.optJSONObject("data");
                    PromotedMonths entity = new PromotedMonths(dataJson);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * A network failure yields an unsuccessful result with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
