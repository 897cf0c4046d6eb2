package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * One new member brought in by the team: head picture, nick name, join time, status ("1" valid, "2" pending, "3" invalid) and the order times. A null object leaves every value null; absent keys become "".
 */
public class TeamCpaItem extends BaseBean {

    private String headImg;
    private String nickName;
    private String joinTime;
    private String status;
    private String validOrderTime;
    private String confirmReceiptTime;

    public TeamCpaItem() {
    }

    public TeamCpaItem(JSONObject json) {
        if (json == null) {
            return;
        }
        headImg = json.optString("headImg");
        nickName = json.optString("nickName");
        joinTime = json.optString("joinTime");
        status = json.optString("status");
        validOrderTime = json.optString("validOrderTime");
        confirmReceiptTime = json.optString("confirmReceiptTime");
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getStatus() {
        return status;
    }

    public String getValidOrderTime() {
        return validOrderTime;
    }

    public String getConfirmReceiptTime() {
        return confirmReceiptTime;
    }
}
