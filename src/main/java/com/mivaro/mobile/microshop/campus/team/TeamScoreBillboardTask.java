/*
 * Loads one page of the team score ranking for an activity and returns it as a list of TeamRank
 * entries. Customer number, activity id, page and size are set at construction and sent unchanged
 * on each request; no team id is sent. parseResult needs code "1", then maps each element of the
 * data array, in order, through TeamRank.fromJson. Success always carries a list, which is empty
 * when data is missing or empty, and failure carries no payload.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.TeamRank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamScoreBillboardTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private String custNum;
    private String actId;
    private String page;
    private String size;

    /**
     * Page and size are strings forwarded as given; nothing here checks that they are numeric or
     * in range.
     */
    public TeamScoreBillboardTask(final String custNum, final String actId, final String page, final String size) {
        this.custNum = custNum;
        this.actId = actId;
        this.page = page;
        this.size = size;
    }

    @Override
    public String getUrl() {
        return HostConfig.supisHost + "/supis-web/military/private/queryTeamScoreBillboard.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("custNum", custNum));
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
            // Created before the data check, so a missing or empty array yields success with an
            // empty list rather than a failure.
            final List<TeamRank> rankList = new ArrayList<>();
            final JSONArray data = json.optJSONArray("data");
            // The length check only skips the loop for an empty array, which would give the same
            // empty list anyway.
            if(data != null && data.length() > 0) {
                final int length = data.length();
                for(int i = 0; i < length; i++) {
                    // Element i becomes rank entry i, so an array of two objects yields two
                    // TeamRank entries in the server's order; an element that is not an object
                    // reaches fromJson as null.
                    final JSONObject jsonObject = data.optJSONObject(i);
                    final TeamRank rank = TeamRank.fromJson(jsonObject);
                    rankList.add(rank);
                }
            }
            return new BasicNetResult(true, rankList);
        }

    /**
     * Network failures return a failed result without payload, so only successful results carry a
     * list.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
