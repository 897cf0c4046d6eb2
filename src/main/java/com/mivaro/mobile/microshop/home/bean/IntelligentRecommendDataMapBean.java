/*
 * Middle link of the chain: it takes the dataMap object and wraps its wit member in
 * IntelligentRecommendWitBean. When dataMap is null or has no wit object, the getter returns null.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class IntelligentRecommendDataMapBean implements Serializable {
    private IntelligentRecommendWitBean intelligentRecommendWitBean;

    public IntelligentRecommendDataMapBean(JSONObject dataMap) {
        if (dataMap == null) return;
        JSONObject wit = dataMap.optJSONObject("wit");
        if (wit == null) return;
        intelligentRecommendWitBean = new IntelligentRecommendWitBean(wit);
    }

    public IntelligentRecommendWitBean getIntelligentRecommendWitBean() {
        return intelligentRecommendWitBean;
    }
}
