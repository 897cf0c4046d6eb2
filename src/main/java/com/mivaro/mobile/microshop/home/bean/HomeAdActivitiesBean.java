/*
 * Parses one home-page response into two lists, marketing activities and advertisements. The JSON
 * constructor runs the two private parsers in turn on the same object. Each parser reads its own
 * sub-object, so a failure in one leaves the other list unaffected.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页状态灌输和首页营销活动Bean
 */
public class HomeAdActivitiesBean extends BaseBean {
    /**
     * Filled from activity.data.adActivities, and only when the response head reports success.
     */
    private List<HomeAdActivitiesItemBean> activities = new ArrayList<>();
    /**
     * Filled from advertisment.data.cpm; both lists start empty and are never null unless replaced
     * through setActivities.
     */
    private List<HomeAdActivitiesItemBean> adList = new ArrayList<>();

    public HomeAdActivitiesBean() {
    }

    public HomeAdActivitiesBean(JSONObject json) {
        parseActivitiesList(json);
        parseAdList(json);
    }


    //首页营销帮手
    private void parseActivitiesList(JSONObject json) {

        if (json == null) {
            return;
        }
        JSONObject activityObject = json.optJSONObject("activity");
        if (activityObject == null) {
            return;
        }
        JSONObject headObject = activityObject.optJSONObject("head");
        if (headObject == null) {
            return;
        }
        // The activity list is read only when successFlg is exactly "1". Any other value, or a
        // missing one, leaves the list empty.
        String successFlg = headObject.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }
        JSONObject dataObject = activityObject.optJSONObject("data");
        if (dataObject == null) {
            return;
        }
        JSONArray arrData;
        try {
            // getJSONArray throws when the key is missing, and the catch below logs it, so a
            // missing array also leaves the list empty.
            arrData = dataObject.getJSONArray("adActivities");
            if (arrData == null) {
                return;
            }
            activities.clear();
            JSONObject object;
            for (int i = 0; i < arrData.length(); i++) {
                // getJSONObject throws rather than returning null on a non-object entry, so such
                // an entry ends parsing. Activities added before it are kept.
                if (arrData.getJSONObject(i) != null) {
                    object = arrData.getJSONObject(i);
                    activities.add(new HomeAdActivitiesItemBean(object));
                }
            }
        } catch (JSONException e) {
            SuningLog.e("HomeAdActivitiesBean", e.toString());
        }
    }

    private void parseAdList(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject advertismentObject = json.optJSONObject("advertisment");
        if (advertismentObject == null) {
            return;
        }
        JSONObject dataObject = advertismentObject.optJSONObject("data");
        if (dataObject == null) {
            return;
        }
        JSONArray arrData = dataObject.optJSONArray("cpm");
        if (arrData == null) {
            return;
        }
        // Unlike the activities, ad entries are not checked for null. Each position yields a bean
        // built with the second constructor, even when optJSONObject returned null.
        adList.clear();
        HomeAdActivitiesItemBean bean;
        JSONObject object;
        for (int i = 0; i < arrData.length(); i++) {
            object = arrData.optJSONObject(i);
            bean = new HomeAdActivitiesItemBean(object,2);
            adList.add(bean);
        }

    }

    public List<HomeAdActivitiesItemBean> getActivities() {
        return activities;
    }

    /**
     * Replaces the list reference, so a later getActivities() returns the caller's list, including
     * null.
     */
    public void setActivities(List<HomeAdActivitiesItemBean> activities) {
        this.activities = activities;
    }

    public List<HomeAdActivitiesItemBean> getAdList() {
        return adList;
    }

}
