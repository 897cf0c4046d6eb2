/*
 * Queries one page of mission activities, ten per page, filtered by a time value and a join flag,
 * and returns them as a list of TuikeGiftBean. The constructor fixes page, joinFlag and time, and
 * getRequestBody sends them as text. onNetResponse casts the reply and hands it to parseResponse.
 * The payload is null when data or data.activityInfos is absent. It is an empty list when
 * activityInfos is present but empty or not an array, so callers can tell "no list in the reply"
 * from "no activities on this page".
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import android.app.Activity;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.TuikeGiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询任务活动列表
 */
public class MissionActivitiesTask extends SuningJsonTask {

    private Activity activity;
    private int page;
    private String joinFlag;
    private String time;

    public MissionActivitiesTask(Activity activity, int page, String joinFlag, String time) {
        this.activity = activity;
        this.page = page;
        this.joinFlag = joinFlag;
        this.time = time;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.i("Robin", "-QueryMissionActivitiesTask-onNetErrorResponse-----");
        return new BasicNetResult(false, false);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "missionReport/private/queryMissionActivities.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // page + "" turns the int into its decimal text, so 2 becomes "2". size is fixed at "10"
        // for every page.
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("size", "10"));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("joinFlag", joinFlag));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }



    public SuningNetResult parseResponse(JSONObject response) {
        SuningLog.i("Robin", "--QueryMissionActivitiesTask--onNetResponse---response" + response.toString());
        if (response != null && response.has("data")){
            JSONObject data = response.optJSONObject("data");
            if (data != null && data.has("activityInfos")){
                List<TuikeGiftBean> beans = new ArrayList<>();
                JSONArray activityInfos = data.optJSONArray("activityInfos");
                // An empty or non-array activityInfos skips the loop, but the empty list is still
                // returned below rather than null.
                if (activityInfos != null && activityInfos.length() > 0){
                    for (int i = 0; i < activityInfos.length(); i++) {
                        JSONObject info = activityInfos.optJSONObject(i);
                        // Each server field is stored through a fixed setter, not one of the same
                        // name: activityName goes to code, startDate to name, rewardAmount to url,
                        // url to remark, and so on. Code reading these beans must follow this
                        // mapping. Missing string fields become "", and a missing indicatorType or
                        // orderQuantity becomes 0.
                        TuikeGiftBean bean = new TuikeGiftBean();
                        bean.setCode(info.optString("activityName"));
                        bean.setName(info.optString("startDate"));
                        bean.setType(info.optString("endDate"));
                        bean.setStartTime(info.optString("accountingDate"));
                        bean.setEndTime(info.optString("missionId"));
                        bean.setCount(info.optInt("indicatorType"));
                        bean.setAmount(info.optLong("orderQuantity"));
                        bean.setUrl(info.optString("rewardAmount"));
                        bean.setImageUrl(info.optString("activityStatus"));
                        bean.setRemark(info.optString("url"));
                        beans.add(bean);
                    }
                }
                return new BasicNetResult(true, beans);
            }
        }
        return new BasicNetResult(true, null);
    }
}
