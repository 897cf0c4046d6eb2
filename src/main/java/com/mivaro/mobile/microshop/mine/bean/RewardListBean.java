/*
 * Parses a reward reply into a result code and a list of RewardBean, which
 * RewardBean.parseRewardBeanList builds from the array at data.data.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardListBean extends BaseBean {
    private String resultCode;

    /**
     * Starts as an empty list. Callers get that empty list when the response is null or has no
     * array at data.data.
     */
    private ArrayList<RewardBean> mList;

    public RewardListBean(JSONObject response) {
        mList = new ArrayList<>();
        parseRewardList(response);
    }

    /**
     * This method is public and can be called again on an existing bean. A later call replaces
     * resultCode and the list only for keys present in the new response.
     */
    public void parseRewardList(JSONObject response) {
        if (response == null) {
            return;
        }
        if (response.has("resultCode")) {
            this.resultCode = response.optString("resultCode");
        }
        if(response.has("data")){
            JSONObject jsonObject = response.optJSONObject("data");
            if (jsonObject != null && !jsonObject.isNull("data")) {
                JSONArray tipArray = jsonObject.optJSONArray("data");
                if (tipArray != null) {
                    mList = RewardBean.parseRewardBeanList(tipArray);
                } else {
                    return;
                }
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public ArrayList<RewardBean> getRewardList() {
        return mList;
    }
}
