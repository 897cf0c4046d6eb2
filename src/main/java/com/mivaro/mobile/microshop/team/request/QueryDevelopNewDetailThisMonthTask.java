/*
 * Sends the queryDevelopNewDetailThisMonth request with fixed paging and wraps the whole reply in
 * a DevelopNewDetail, the same bean the paged variant builds. No setter is needed. The reply goes
 * through the null, head and successFlg checks before the bean is made.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.DevelopNewDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryDevelopNewDetailThisMonthTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryDevelopNewDetailThisMonth.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        // Paging is fixed at pageNum 0 with pageSize 3. The month-based page task instead sends a
        // currentPage chosen by the caller under a different parameter name.
        list.add(new BasicNameValuePair("pageNum", "0"));
        list.add(new BasicNameValuePair("pageSize", "3"));
        return list;
    }

    /**
     * Yields a failure without a message for a null reply or a missing head, and a failure
     * carrying errorMsg when successFlg is anything but "1". Otherwise it yields a success.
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
                    DevelopNewDetail entity = new DevelopNewDetail(result);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * Network errors become a failed result with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
