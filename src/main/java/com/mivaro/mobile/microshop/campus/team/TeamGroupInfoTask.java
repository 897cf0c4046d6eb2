/*
 * Builds requests for one of three group-info endpoints, chosen by a static factory, all sharing a
 * single response parser. Two factories take an event id and a team id; the third takes none.
 * getRequestBody then sends either both ids or no body at all. A reply with code "1" is read as
 * data.regionInfo and turned into a RegionInfo payload, whichever endpoint was called.
 */
package com.mivaro.mobile.microshop.campus.team;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName     :  TeamGroupInfoTask
 * Description   :  获取分组详细信息。
 *
 */
public class TeamGroupInfoTask extends SuningJsonTask {
    private String eventId;
    private String teamId;
    /**
     * Chosen by the factory and returned as is by getUrl. The constructors are private, so every
     * instance gets its URL through one of the three factories.
     */
    private String url;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    private TeamGroupInfoTask(String eventId, String teamId) {
        this.eventId = eventId;
        this.teamId = teamId;
    }

    private TeamGroupInfoTask() {
    }

    /**
     * Targets queryRegionInfo with both ids.
     */
    public static TeamGroupInfoTask createRegionInfoTask(String eventId, String teamId) {
        TeamGroupInfoTask teamGroupInfoTask = new TeamGroupInfoTask(eventId, teamId);
        teamGroupInfoTask.url = UrlConfig.supisHost + "/supis-web/gameInvite/private/queryRegionInfo.do";
        return teamGroupInfoTask;
    }

    /**
     * Builds an instance with no ids, so getRequestBody returns null for it.
     */
    public static TeamGroupInfoTask createSaimaGroupTask() {
        TeamGroupInfoTask teamGroupInfoTask = new TeamGroupInfoTask();
        teamGroupInfoTask.url = UrlConfig.supisHost + "/supis-web/gameInvite/private/querySaimaGroupInfo.do";
        return teamGroupInfoTask;
    }

    /**
     * Targets queryCaptainGroupInfo; it sends the same two ids as the region-info factory and
     * differs only in its URL.
     */
    public static TeamGroupInfoTask createCaptainGroupTask(String eventId, String teamId) {
        TeamGroupInfoTask teamGroupInfoTask = new TeamGroupInfoTask(eventId, teamId);

        teamGroupInfoTask.url = UrlConfig.supisHost + "/supis-web/gameInvite/private/queryCaptainGroupInfo.do";
        return teamGroupInfoTask;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A null body is returned only when both ids are empty. If just one is empty, both pairs
        // are still sent, and the empty one carries "" or null.
        if(TextUtils.isEmpty(eventId) && TextUtils.isEmpty(teamId)) {
            return null;
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("eventId", eventId));
        pairs.add(new BasicNameValuePair("teamId", teamId));
        return pairs;
    }

    /**
     * A null body or any code but "1" gives false with no message. A code of "1" without data
     * gives true with a null payload.
     */
    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }
        Log.d("GetTeamLeaderGroupInfo", rootObj.toString());
        String code = rootObj.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(Boolean.FALSE);
        }
        JSONObject dataObj = rootObj.optJSONObject("data");
        if (dataObj == null) {
            return new BasicNetResult(Boolean.TRUE, null);
        }
        // Every endpoint's reply is read from the regionInfo key. When that key is missing, info
        // is null and is still passed to RegionInfo.fromJson.
        JSONObject info = dataObj.optJSONObject("regionInfo");
        return new BasicNetResult(true, RegionInfo.fromJson(info));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        // Returns 0, like the other query tasks in this package, for all three endpoints.
        return 0;
    }

}
