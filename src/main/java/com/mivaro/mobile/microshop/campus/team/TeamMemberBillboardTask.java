/*
 * Loads one page of a team's member ranking and returns it as a list of MemberInfo rows. Customer
 * number, team id, activity id, page and size are fixed at construction and sent as five string
 * parameters. parseResult requires code "1", then converts each element of the data array in the
 * server's order. A successful reply with no rows yields an empty list rather than null, so
 * callers can iterate the payload directly after success.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMemberBillboardTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private String custNum;
    private String teamId;
    private String actId;
    private String page;
    private String size;

    /**
     * Page and size are taken as strings and forwarded without parsing, so nothing here checks
     * that they are numbers or within range.
     */
    public TeamMemberBillboardTask(final String custNum, final String teamId, final String actId,
                                   final String page, final String size) {
        this.custNum = custNum;
        this.teamId = teamId;
        this.actId = actId;
        this.page = page;
        this.size = size;
    }

    @Override
    public String getUrl() {
        return HostConfig.supisHost + "/supis-web/military/private/queryTeamMemberBillboard.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("custNum", custNum));
        postParams.add(new BasicNameValuePair("teamId", teamId));
        postParams.add(new BasicNameValuePair("actId", actId));
        postParams.add(new BasicNameValuePair("page", page));
        postParams.add(new BasicNameValuePair("size", size));
        return postParams;
    }


    public SuningNetResult parseResult(final JSONObject json) {
            if(json == null) {
                return new BasicNetResult(false);
            }
            final String code = json.optString("code", "");
            if(!"1".equals(code)) {
                return new BasicNetResult(false);
            }
            // The list is created before the data check, so a missing, non-array or empty data
            // field still returns success with an empty list.
            final List<MemberInfo> rankList = new ArrayList<>();
            final JSONArray data = json.optJSONArray("data");
            if(data != null && data.length() > 0) {
                final int length = data.length();
                // Each index maps to one MemberInfo: a data array of three objects gives a list of
                // three entries in the same order.
                for(int i = 0; i < length; i++) {
                    // optJSONObject yields null for an element that is not an object, and that
                    // null is passed on to MemberInfo.fromJson as is.
                    final JSONObject jsonObject = data.optJSONObject(i);
                    final MemberInfo rank = MemberInfo.fromJson(jsonObject);
                    rankList.add(rank);
                }
            }
            return new BasicNetResult(true, rankList);
        }

    /**
     * Network errors give a failure with no payload, so only successful results carry a list.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
