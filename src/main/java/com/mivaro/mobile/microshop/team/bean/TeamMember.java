/*
 * Holds one team member's nickname, portrait, level and order figures, all as strings copied from
 * a JSON object.
 */
package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class TeamMember extends BaseBean {

    private String nickName;
    private String hordPortrait;
    private String memberLevel;
    private String orderCount;
    private String orderReward;

    /**
     * Leaves every field null.
     */
    public TeamMember() {
    }

    /**
     * Each field is set only when its key is present and not JSON null, and the level is read from
     * the key "memberLV". Numeric values are kept as their string form, so an orderCount of 3
     * gives "3".
     */
    public TeamMember(JSONObject jsonobj) {
        if (jsonobj == null) {
            return;
        }
        if (!jsonobj.isNull("nickName")) {
            this.nickName = jsonobj.optString("nickName");
        }
        if (!jsonobj.isNull("hordPortrait")) {
            this.hordPortrait = jsonobj.optString("hordPortrait");
        }
        if (!jsonobj.isNull("memberLV")) {
            this.memberLevel = jsonobj.optString("memberLV");
        }
        if (!jsonobj.isNull("orderCount")) {
            this.orderCount = jsonobj.optString("orderCount");
        }
        if (!jsonobj.isNull("orderReward")) {
            this.orderReward = jsonobj.optString("orderReward");
        }
    }

    public String getNickName() {
        return nickName;
    }

    public String getHordPortrait() {
        return hordPortrait;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderReward() {
        return orderReward;
    }


}
