/*
 * Fetches one page of an event's preheat team list, with a size of nine per request. The caller
 * builds the task with an event id and calls setPage before it runs; getRequestBody then sends
 * size, page and eventId. A code of "1" together with a data array becomes an ItemList payload.
 * Every other reply gives false, and only a wrong code carries the top-level msg.
 */
package com.mivaro.mobile.microshop.campus.team;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.ItemList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ClassName     :  QueryPreheatTeamListTask
 * Description   :  查询预热战队列表
 *
 */
public class QueryPreheatTeamListTask extends SuningJsonTask {
    private String eventId;
    /**
     * Kept as text because form values are strings. It stays null until setPage runs, and in that
     * case the page pair carries null.
     */
    private String page;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    public QueryPreheatTeamListTask(String eventId) {
        this.eventId = eventId;
    }

    public void setPage(int page) {
        // For example, setPage(3) stores "3"; no range check is made here.
        this.page = String.valueOf(page);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/gameTeamMemberInfo/private/queryPreheatTeamInfoList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The size value is fixed at "9" for every page request.
        pairs.add(new BasicNameValuePair("size", "9"));
        pairs.add(new BasicNameValuePair("page", page));
        pairs.add(new BasicNameValuePair("eventId", eventId));
        return pairs;
    }

    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }

        String code = rootObj.optString("code");
        if (!"1".equals(code)) {
            // Unlike the team-change tasks, the failure text here is read from the top-level msg,
            // not from data.
            String msg = rootObj.optString("msg");
            return new BasicNetResult(Boolean.FALSE, msg);
        }
        JSONArray array = rootObj.optJSONArray("data");
        if (array == null) {
            // A code of "1" without a data array still counts as failure, and it carries no
            // message.
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, ItemList.fromJson(array));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        // Returns 0, like the other query tasks in this package, while the tasks that change team
        // state return 1.
        return 0;
    }

}
