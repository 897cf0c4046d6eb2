package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One reward activity of the user: its picture, description, period, accounting time and page.
 */
public class RewardBean extends BaseBean {

    private String imageUrl;
    private String memo;
    private String accountingTime;
    private String startTime;
    private String endTime;
    private String url;

    /**
     * Entries that are not JSON objects are skipped; absent keys become "".
     */
    public static ArrayList<RewardBean> parseRewardBeanList(JSONArray array) {
        ArrayList<RewardBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            RewardBean bean = new RewardBean();
            bean.imageUrl = item.optString("imageUrl");
            bean.memo = item.optString("memo");
            bean.accountingTime = item.optString("accountingTime");
            bean.startTime = item.optString("startTime");
            bean.endTime = item.optString("endTime");
            bean.url = item.optString("url");
            list.add(bean);
        }
        return list;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMemo() {
        return memo;
    }

    public String getAccountingTime() {
        return accountingTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUrl() {
        return url;
    }
}
