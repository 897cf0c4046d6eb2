/*
 * Holds one promotion-type ad entry parsed from JSON, with its list of creatives and a 1-based
 * position that AdSlotBean sets after parsing. The shared EMPTY marks a blank entry; its fields
 * stay null and its index stays 0.
 */
package com.mivaro.mobile.base.task.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PromotionBean {

    public static final PromotionBean EMPTY = new PromotionBean();

    private String tid;
    private String sid;
    private String pid;
    private String activityTitle;
    private String activityTime;
    private String commissionRate;
    private String clickUrl;
    private String apsClickUrl;
    private List<CreativeBean> creatives;
    /**
     * Stays 0 unless setIndex is called; AdSlotBean sets it to the array position plus 1.
     */
    private int index;

    private PromotionBean() {
    }

    public static PromotionBean parse(JSONObject json) {
        PromotionBean promotion = new PromotionBean();
        promotion.tid = json.optString("tid");
        promotion.sid = json.optString("sid");
        promotion.pid = json.optString("pid");
        promotion.activityTitle = json.optString("activityTitle");
        promotion.activityTime = json.optString("activityTime");
        promotion.commissionRate = json.optString("commissionRate");
        promotion.clickUrl = json.optString("clickUrl");
        promotion.apsClickUrl = json.optString("apsClickUrl");

        // creatives stays null when crts is absent or not an array. It becomes an empty list when
        // the array has no objects, and otherwise holds one creative per object entry.
        JSONArray jsonArray = json.optJSONArray("crts");
        if (jsonArray != null) {
            List<CreativeBean> list = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.optJSONObject(i);
                if (jObj == null) {
                    // Non-object entries are skipped, unlike the EMPTY placeholders in AdSlotBean,
                    // so creative positions need not match array positions.
                    continue;
                }
                // The list is created only on the first object, so an array with every entry
                // skipped ends up as the shared empty list below.
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(CreativeBean.parse(jObj));
            }
            if (list == null) {
                promotion.creatives = Collections.emptyList();
            } else {
                promotion.creatives = Collections.unmodifiableList(list);
            }
        }
        return promotion;
    }

    public String getAdId() {
        return pid;
    }

    public String getTitle() {
        return activityTitle;
    }

    public String getAdTime() {
        return activityTime;
    }

    public String getAdCommission() {
        return commissionRate;
    }

    public String getUrl() {
        return clickUrl;
    }

    public String getApsUrl() {
        return apsClickUrl;
    }

    public List<CreativeBean> getCreatives() {
        return creatives;
    }

    /**
     * Returns the index given by setIndex, under a different name.
     */
    public int getPosition() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static final class CreativeBean {

        private String name;
        private String subtitle;
        private String adSrc;
        private String tone;

        private CreativeBean() {
        }

        /**
         * Package-private, so only code in this package can build creatives.
         */
        static CreativeBean parse(JSONObject json) {
            CreativeBean creative = new CreativeBean();
            creative.name = json.optString("");
            creative.subtitle = json.optString("subtitle");
            creative.adSrc = json.optString("adSrc");
            creative.tone = json.optString("tone");
            return creative;
        }

        public String getImgUrl() {
            return adSrc;
        }
    }
}
