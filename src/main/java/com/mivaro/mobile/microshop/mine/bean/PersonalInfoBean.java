/*
 * Holds a nickname and head picture copied from the keys headPic and nickName of a flat JSON
 * object, plus a type set by the caller afterwards. A key that is absent or JSON null, or a null
 * response, leaves the matching field null.
 */
package com.mivaro.mobile.microshop.mine.bean;

import org.json.JSONObject;

public class PersonalInfoBean {

    //昵称
    private String nickName;
    //头像
    private String headImg;
    //弹窗类型（昵称编辑弹窗 ，头像编辑弹窗）
    private int type;

    public PersonalInfoBean(JSONObject response) {
        if (response == null) {
            return;
        }

        if (!response.isNull("headPic")) {
            headImg = response.optString("headPic");
        }
        if (!response.isNull("nickName")) {
            nickName = response.optString("nickName");
        }
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
