package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "wit" part of an intelligent recommendation: its resources, one bean per object of
 * "resources". The list is never null; entries that are not objects are skipped.
 */
public class IntelligentRecommendWitBean implements Serializable {

    private final List<IntelligentRecommendResourceBean> intelligentRecommendResourcesBean = new ArrayList<>();

    public IntelligentRecommendWitBean(JSONObject wit) {
        if (wit == null) return;
        JSONArray resources = wit.optJSONArray("resources");
        if (resources != null) {
            for (int i = 0; i < resources.length(); i++) {
                if (resources.optJSONObject(i) != null)
                    intelligentRecommendResourcesBean.add(new IntelligentRecommendResourceBean(resources.optJSONObject(i)));
            }
        }
    }

    public List<IntelligentRecommendResourceBean> getIntelligentRecommendResourcesBean() {
        return intelligentRecommendResourcesBean;
    }
}
