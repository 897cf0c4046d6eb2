/*
 * Carries an activity id for an exclusive high-commission floor together with a member number. The
 * constructor reads only "activeId" from the JSON, and custNum is filled only through its setter.
 */
package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONObject;

public class ExclusiveHighCommissionBean extends BaseBean {
    private String activeId;
    private String custNum;//会员号

    public ExclusiveHighCommissionBean(JSONObject jsonObject) {
        super();

        // The has() check leaves activeId null when the key is missing instead of storing a
        // default string.
        if (jsonObject.has("activeId")) {
            activeId = jsonObject.optString("activeId");
        }

    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }
}
