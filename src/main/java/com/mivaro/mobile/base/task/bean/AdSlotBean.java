/*
 * Parses one ad slot from JSON. It reads the slot's ids and adType, then fills at most one of four
 * typed lists from the data array, chosen by adType 101 to 104, and leaves the others null. Blank
 * array entries become the matching type's EMPTY instance, so list positions match array
 * positions. The layout checks work on the ad-source list alone and detect those placeholders by
 * identity.
 */
package com.mivaro.mobile.base.task.bean;

import android.text.TextUtils;

import com.mivaro.mobile.base.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配位信息
 */
public final class AdSlotBean {

    private String impressionId;
    private String slotId;
    private String adType;
    /**
     * Only the list matching adType is ever set; callers must expect null for the rest.
     */
    private List<ActivityBean> activities;
    private List<AdWordBean> adWords;
    private List<PromotionBean> promotions;
    private List<AdSourceBean> adSources;

    private AdSlotBean() {
    }

    public static AdSlotBean parse(JSONObject json) {
        AdSlotBean adApsInfo = new AdSlotBean();
        adApsInfo.impressionId = json.optString("impressionId");
        adApsInfo.slotId = json.optString("slotId");
        adApsInfo.adType = json.optString("adType");

        JSONArray jsonArray = json.optJSONArray("data");
        // Without a data array, all four lists stay null rather than empty.
        if (jsonArray == null) {
            return adApsInfo;
        }
        // Any adType other than these four strings fills no list.
        if (TextUtils.equals(adApsInfo.adType, "101")) {
            parseAdSources(adApsInfo, jsonArray);
        } else if (TextUtils.equals(adApsInfo.adType, "102")) {
            parseActivities(adApsInfo, jsonArray);
        } else if (TextUtils.equals(adApsInfo.adType, "103")) {
            parsePromotions(adApsInfo, jsonArray);
        } else if (TextUtils.equals(adApsInfo.adType, "104")) {
            parseAdWords(adApsInfo, jsonArray);
        }
        return adApsInfo;
    }

    private static void parseAdSources(AdSlotBean adApsInfo, JSONArray jsonArray) {
        List<AdSourceBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObj = jsonArray.optJSONObject(i);
            // Non-object or empty entries become EMPTY rather than being dropped, which keeps
            // positions. Data [{..},{},{..}] gives [parsed, EMPTY, parsed].
            if (jObj == null || jObj.length() == 0) {
                list.add(AdSourceBean.EMPTY);
            } else {
                list.add(AdSourceBean.parse(jObj));
            }
        }
        // Results are read-only: an empty array gives the shared empty list, otherwise an
        // unmodifiable view.
        if (list.isEmpty()) {
            adApsInfo.adSources = Collections.emptyList();
        } else {
            adApsInfo.adSources = Collections.unmodifiableList(list);
        }
    }

    private static void parsePromotions(AdSlotBean adApsInfo, JSONArray jsonArray) {
        List<PromotionBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObj = jsonArray.optJSONObject(i);
            if (jObj == null || jObj.length() == 0) {
                list.add(PromotionBean.EMPTY);
            } else {
                PromotionBean bean = PromotionBean.parse(jObj);
                // Position is 1-based from the array index, so data[0] gets 1. EMPTY placeholders
                // get none, since one instance is shared.
                bean.setIndex(i + 1);
                list.add(bean);
            }
        }
        if (list.isEmpty()) {
            adApsInfo.promotions = Collections.emptyList();
        } else {
            adApsInfo.promotions = Collections.unmodifiableList(list);
        }
    }

    private static void parseAdWords(AdSlotBean adApsInfo, JSONArray jsonArray) {
        List<AdWordBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObj = jsonArray.optJSONObject(i);
            if (jObj == null || jObj.length() == 0) {
                list.add(AdWordBean.EMPTY);
            } else {
                list.add(AdWordBean.parse(jObj));
            }
        }
        if (list.isEmpty()) {
            adApsInfo.adWords = Collections.emptyList();
        } else {
            adApsInfo.adWords = Collections.unmodifiableList(list);
        }
    }

    private static void parseActivities(AdSlotBean adApsInfo, JSONArray jsonArray) {
        List<ActivityBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jObj = jsonArray.optJSONObject(i);
            if (jObj == null || jObj.length() == 0) {
                list.add(ActivityBean.EMPTY);
            } else {
                list.add(ActivityBean.parse(jObj));
            }
        }
        if (list.isEmpty()) {
            adApsInfo.activities = Collections.emptyList();
        } else {
            adApsInfo.activities = Collections.unmodifiableList(list);
        }
    }

    public String getImpressionId() {
        return impressionId;
    }

    public List<ActivityBean> getActivities() {
        return activities;
    }

    public List<AdWordBean> getAdWords() {
        return adWords;
    }

    public List<PromotionBean> getPromotions() {
        return promotions;
    }

    public List<AdSourceBean> getAdSources() {
        return adSources;
    }

    /**
     * 是否广告位合法
     */
    public boolean isValidLayout() {
        // For slots not of adType 101 this list is null, and this check runs before any size or
        // index access.
        List<AdSourceBean> list = getAdSources();
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        // A layout is valid only with exactly five entries, where the first three are real and the
        // last two are both real or both EMPTY. [a,b,c,EMPTY,EMPTY] passes; [a,b,c,d,EMPTY] fails.
        if (list.size() != 5) {
            return false;
        }
        if (list.get(0) == AdSourceBean.EMPTY) {
            return false;
        }
        if (list.get(1) == AdSourceBean.EMPTY) {
            return false;
        }
        if (list.get(2) == AdSourceBean.EMPTY) {
            return false;
        }
        return ((list.get(3) == AdSourceBean.EMPTY && list.get(4) == AdSourceBean.EMPTY)
                || (list.get(3) != AdSourceBean.EMPTY && list.get(4) != AdSourceBean.EMPTY));
    }

    /**
     * 广告位布局类型
     */
    public int getLayoutType() {
        // Returns 0 for an invalid slot, 5 when all five sources are real, and 3 when the last two
        // are EMPTY.
        if (!isValidLayout()) {
            return 0;
        }
        // Validity already rules out only one of the last two being EMPTY, so this test splits the
        // two valid shapes.
        if (getAdSources().get(3) != AdSourceBean.EMPTY && getAdSources().get(4) != AdSourceBean.EMPTY) {
            return 5;
        }
        return 3;
    }
}
