package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One activity of an intelligent recommendation: its coupon details, one bean per object of
 * "resourceDetails". The list is never null; entries that are not objects are skipped.
 */
public class IntelligentRecommendActBean implements Serializable {

    private final List<IntelligentRecommendResourceDetailBean> intelligentRecommendResourceDetailsBean = new ArrayList<>();

    public IntelligentRecommendActBean(JSONObject act) {
        if (act == null) return;
        JSONArray details = act.optJSONArray("resourceDetails");
        if (details != null) {
            for (int i = 0; i < details.length(); i++) {
                if (details.optJSONObject(i) != null)
                    intelligentRecommendResourceDetailsBean.add(new IntelligentRecommendResourceDetailBean(details.optJSONObject(i)));
            }
        }
    }

    public List<IntelligentRecommendResourceDetailBean> getIntelligentRecommendResourceDetailsBean() {
        return intelligentRecommendResourceDetailsBean;
    }
}
