/*
 * Retrieves a page of team member details for one event and parses them into a list of
 * MemberInfo2. The event id comes from the constructor, while paging is set separately through
 * setPaging. setPaging must run before the request is built, or size and page are sent as null. A
 * code of "1" with a non-empty data array gives success with the parsed list. An empty or missing
 * array gives success with a null payload, and other replies or network errors give failure.
 */
package com.mivaro.mobile.microshop.campus.team;

import android.util.Log;

import com.mivaro.mobile.base.config.HostConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.MemberInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMemberInfosTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(final Object json) {
        return parseResult((JSONObject) json);
    }

    private String eventId;
    private String size;
    private String page;

    public TeamMemberInfosTask(final String eventId) {
        this.eventId = eventId;
    }

    /**
     * Takes size first and page second; passing them the other way round asks for a different page
     * without any error.
     */
    public void setPaging(final String size, final String page) {
        this.size = size;
        this.page = page;
    }

    @Override
    public String getUrl() {
        return HostConfig.supisHost + "/supis-web/gameTeamMemberInfo/private/queryTeamMemberInfos.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("eventId", eventId));
        postParams.add(new BasicNameValuePair("size", size));
        postParams.add(new BasicNameValuePair("page", page));
        return postParams;
    }

    public SuningNetResult parseResult(final JSONObject json) {
            if(json == null) {
                return new BasicNetResult(false);
            }
            // Logs the full reply under "GetTeamMemberInfo" before the code is checked, so
            // failures are logged too.
            Log.d("GetTeamMemberInfo", json.toString());
            final String code = json.optString("code", "");
            if(!"1".equals(code)) {
                return new BasicNetResult(false);
            }
            final JSONArray jsonArray = json.optJSONArray("data");
            // An empty array is treated like a missing one, so success with a null payload means
            // the server returned no members, not that parsing failed.
            if(jsonArray == null || jsonArray.length() == 0) {
                return new BasicNetResult(true, null);
            }
            // Conversion of the whole array is left to MemberInfo2.fromJsonArray, which receives a
            // non-empty array by this point.
            final List<MemberInfo2> teamMemberInfos = MemberInfo2.fromJsonArray(jsonArray);
            return new BasicNetResult(true, teamMemberInfos);
        }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
