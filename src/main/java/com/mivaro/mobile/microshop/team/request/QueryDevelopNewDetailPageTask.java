/*
 * Requests one page of DevelopNewDetail records for a month and wraps the full reply in a
 * DevelopNewDetail. The caller sets the month, page number and page size through setParams before
 * the task runs. getRequestBody then sends them as the monthDate, currentPage and pageSize
 * parameters. The reply passes the shared head and successFlg checks before the bean is built.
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

public class QueryDevelopNewDetailPageTask extends SuningJsonTask {
    /**
     * Paging state set only by setParams. If it is not called, currentPage defaults to 0 and the
     * strings stay null.
     */
    private String monthDate;
    private int currentPage;
    private String pageSize;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    public void setParams(String monthDate, int currentPage, String pageSize) {
        this.monthDate = monthDate;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryDevelopNewDetail.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("monthDate", monthDate));
        // currentPage is sent as text, so 3 becomes "3". pageSize is passed through exactly as the
        // caller gave it.
        list.add(new BasicNameValuePair("currentPage", currentPage + ""));
        list.add(new BasicNameValuePair("pageSize", pageSize));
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
                    netResult = new BasicNetResult(false, head.optString("errorMsg"));
                }else {
                    // The whole reply, not just its data object, is given to DevelopNewDetail,
                    // matching the this-month task.
                    DevelopNewDetail entity = new DevelopNewDetail(result);
                    netResult = new BasicNetResult(true, entity);
                }
            }
        }
        return netResult;
    }

    /**
     * A network error gives a failed result with an empty message.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }

}
