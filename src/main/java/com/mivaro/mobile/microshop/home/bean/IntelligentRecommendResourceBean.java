/*
 * Parses one recommendation resource into its sugType, an optional materials object and a list of
 * acts. The acts list is created before the null check, so it is never null. Materials is null
 * when its key is absent or not an object.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntelligentRecommendResourceBean implements Serializable {
    private IntelligentRecommendMaterialsBean intelligentRecommendMaterialsBean;
    private List<IntelligentRecommendActBean> intelligentRecommendActsBean;
    private String sugType;  // 策略类型

    public IntelligentRecommendResourceBean(JSONObject witBean) {
        intelligentRecommendActsBean = new ArrayList<>();
        if (witBean == null) return;
        // optString gives an empty string when sugType is missing.
        sugType = witBean.optString("sugType");
        JSONObject materialsBean = witBean.optJSONObject("materials");
        if (materialsBean != null)
        intelligentRecommendMaterialsBean = new IntelligentRecommendMaterialsBean(materialsBean);
        JSONArray actsBean = witBean.optJSONArray("acts");
        if (actsBean != null) {
            for (int i = 0; i < actsBean.length(); i++) {
                // Elements of acts that are not objects are skipped, so list positions may not
                // match array indices.
                if (actsBean.optJSONObject(i) != null)
                    intelligentRecommendActsBean.add(new IntelligentRecommendActBean(actsBean.optJSONObject(i)));
            }
        }
    }

    public String getSugType() {
        return sugType;
    }

    public IntelligentRecommendMaterialsBean getIntelligentRecommendMaterialsBean() {
        return intelligentRecommendMaterialsBean;
    }

    public List<IntelligentRecommendActBean> getIntelligentRecommendActsBean() {
        return intelligentRecommendActsBean;
    }

}
