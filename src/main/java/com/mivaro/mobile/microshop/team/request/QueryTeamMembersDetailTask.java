/*
 * Requests one page of team member details and wraps the reply's data object in a TeamMemberList.
 * Callers set the paging values through setPageParams before the task runs, because getRequestBody
 * reads the two fields when it builds the pageNum and pageSize parameters. Replies flow from
 * onNetResponse into parseResult, which checks the head's success flag before reading data.
 */
package com.mivaro.mobile.microshop.team.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.team.bean.TeamMemberList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryTeamMembersDetailTask extends SuningJsonTask {
    /**
     * Both stay null until setPageParams is called, and getRequestBody passes them on unchanged.
     */
    String pageNum;
    String pageSize;

    public void setPageParams(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "team/queryTeamMembersDetail.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A fresh list is built on each call, so the current field values are used every time the
        // body is requested.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNum", pageNum));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        JSONObject headObject = jsonObject.optJSONObject("head");
        if (null == headObject) {
            return new BasicNetResult(false);
        }
        String successFlag = headObject.optString("successFlg");
        if (!"1".equals(successFlag)) {
            String errorMsg = headObject.optString("errorMsg");
            return new BasicNetResult(false, errorMsg);
        }
        // Unlike the sharing task, a missing data object is not rejected here and reaches
        // TeamMemberList as null.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        TeamMemberList teamMemberList = new TeamMemberList(dataObject);
        return new BasicNetResult(true, teamMemberList);
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResult((JSONObject) o);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
