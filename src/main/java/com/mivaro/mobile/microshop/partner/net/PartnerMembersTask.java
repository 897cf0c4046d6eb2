/*
 * Fetches one page of partner members from partner/queryPartnerMembersDetail.do under
 * UrlConfig.sumisUrl. setPaging stores the page number and page size, and getRequestBody sends
 * them as pageNum and pageSize. parseResult accepts only a reply with code "1" and a data object,
 * and builds a PartnerMemberList from that object's list array.
 */
package com.mivaro.mobile.microshop.partner.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.partner.model.PartnerMemberList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerMembersTask extends SuningJsonTask {
    /**
     * Both values are kept as strings and stay null until setPaging is called. That call must come
     * before the request body is built, or the parameters carry null.
     */
    private String pageNum, pageSize;

    @Override
    public SuningNetResult onNetResponse(Object data) {
        return parseResult((JSONObject) data);
    }

    /**
     * Overwrites both values, so one task instance is set up for exactly one page.
     */
    public void setPaging(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "partner/queryPartnerMembersDetail.do";
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A new list is built on each call from the current paging fields. For example,
        // setPaging("2", "20") produces pageNum=2 and pageSize=20.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageNum", pageNum));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        return params;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        // A missing or non-"1" code fails with the server's msg, which is "" when msg is absent.
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        JSONObject jsonDataObject = jsonObject.optJSONObject("data");
        // Unlike the other sumisUrl tasks, a missing data object here is treated as failure and
        // reports the top-level msg.
        if (null == jsonDataObject) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        // optJSONArray gives null when list is absent or is not an array. That null is still
        // passed to PartnerMemberList, and the result is marked successful.
        JSONArray listArray = jsonDataObject.optJSONArray("list");
        PartnerMemberList partnerMemberList = new PartnerMemberList(listArray);
        return new BasicNetResult(true, partnerMemberList);
    }

}
