package com.mivaro.mobile.microshop.team.bean;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The months the reward pages can show: this month and up to three months before it. A null
 * object leaves every month null and the list empty.
 */
public class PromotedMonths {

    private String thisMonth;
    private String lastMonth;
    private String lastTwoMonth;
    private String lastThreeMonth;
    private final List<String> monthList = new ArrayList<>();

    public PromotedMonths(JSONObject json) {
        if (json == null) {
            return;
        }
        thisMonth = json.optString("thisMonth");
        lastMonth = json.optString("lastMonth");
        lastTwoMonth = json.optString("lastTwoMonth");
        lastThreeMonth = json.optString("lastThreeMonth");
        for (String month : new String[]{thisMonth, lastMonth, lastTwoMonth, lastThreeMonth}) {
            if (!TextUtils.isEmpty(month)) {
                monthList.add(month);
            }
        }
    }

    public String getThisMonth() {
        return thisMonth;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public String getLastTwoMonth() {
        return lastTwoMonth;
    }

    public String getLastThreeMonth() {
        return lastThreeMonth;
    }

    /**
     * The months that are set, newest first.
     */
    public List<String> getMonthList() {
        return monthList;
    }
}
