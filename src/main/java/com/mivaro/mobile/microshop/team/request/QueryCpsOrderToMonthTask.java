/*
 * Sends the queryCPSOrderToMonth request with a fixed first page of three rows and wraps the whole
 * reply in a TeamCpsOrder. No setup call is needed because the body never changes. The reply must
 * have a head with successFlg "1" before the bean is built.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamCpsOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryCpsOrderToMonthTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryCPSOrderToMonth.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // Paging is hard-coded to page 1 with a page count of 3, both sent as strings, so every
        // call asks for the same page.
        list.add(new BasicNameValuePair("pageIndex", "1"));
        list.add(new BasicNameValuePair("pageCount", "3"));
        return list;
    }

    /**
     * Returns a failed BasicNetResult for a null reply or a missing head, and a failed one
     * carrying errorMsg when successFlg is not "1". Otherwise it returns a success wrapping a
     * TeamCpsOrder built from the whole reply.
     */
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
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else {
                    TeamCpsOrder entity = new TeamCpsOrder(result);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * Any network error maps to a failed result whose message is empty, so callers handle it like
     * a rejected reply.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
