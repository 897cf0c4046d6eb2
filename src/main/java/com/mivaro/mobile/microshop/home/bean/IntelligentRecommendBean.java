/*
 * First step of the recommendation parse chain: it wraps response.dataMap in
 * IntelligentRecommendDataMapBean, which in turn wraps dataMap.wit. A null response or a missing
 * dataMap leaves the getter returning null, so callers check each level.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 智能推荐数据
 */
public class IntelligentRecommendBean implements Serializable {

    private IntelligentRecommendDataMapBean intelligentRecommendDataMapBean;

    public IntelligentRecommendBean(JSONObject response) {
        if (response == null ) return;
        JSONObject dataMap = response.optJSONObject("dataMap");
        if (dataMap == null) return;
        intelligentRecommendDataMapBean = new IntelligentRecommendDataMapBean(dataMap);
    }
    public IntelligentRecommendDataMapBean getIntelligentRecommendDataMapBean() {
        return intelligentRecommendDataMapBean;
    }
}
