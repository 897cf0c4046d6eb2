/*
 * Requests one page of CPS order records for a month and wraps the whole reply in a TeamCpsOrder.
 * The caller must call setParams before the request is built, because getRequestBody reads the
 * three fields it sets. The reply then passes the same head and successFlg checks as the other
 * team tasks before the bean is made.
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

public class QueryCpsOrderInfoTask extends SuningJsonTask {
    /**
     * These fields are filled only by setParams. Until then monthDate and pageCount are null and
     * pageIndex is 0.
     */
    private String monthDate;
    private int pageIndex;
    private String pageCount;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    public void setParams(String monthDate, int pageIndex, String pageCount) {
        this.monthDate = monthDate;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryCPSOrderInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("monthDate", monthDate));
        // The int page index becomes text through string concatenation, so 2 is sent as "2".
        // pageCount is already a String and goes out as given.
        list.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        list.add(new BasicNameValuePair("pageCount", pageCount));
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
                // A missing errorMsg gives an empty message, because optString returns "" for
                // absent keys.
                if (!"1".equals(successFlg)) {
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else {
                    // Unlike the tasks that read only data, this one hands the whole reply, head
                    // included, to TeamCpsOrder.
                    TeamCpsOrder entity = new TeamCpsOrder(result);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * A network failure is reported as an unsuccessful result with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }

}
