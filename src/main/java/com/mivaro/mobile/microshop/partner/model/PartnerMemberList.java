/*
 * Turns a JSON array of team members into a list of PartnerMember beans, in array order. Each
 * object entry becomes one member. Its six string fields are copied only when the key is present
 * and not JSON null, so absent values stay null rather than becoming the text "null". Entries that
 * are not objects are skipped, and a null array yields an empty list.
 */
package com.mivaro.mobile.microshop.partner.model;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 伙伴模块的团队成员bean类
 */

public class PartnerMemberList extends BaseBean {

    /**
     * Filled once by the constructor. getMembers returns this same list, so changes made by
     * callers are seen here.
     */
    private ArrayList<PartnerMember> members = new ArrayList<>();

    public PartnerMemberList(JSONArray array) {
        if (null == array) {
            return;
        }

        for (int i = 0;i<array.length();i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null){
                continue;
            }
            PartnerMember member = new PartnerMember();
            if (!json.isNull("loginId")) {
                member.setLoginId(json.optString("loginId"));
            }
            if (!json.isNull("headPic")) {
                member.setHeadPic(json.optString("headPic"));
            }
            if (!json.isNull("bindDate")) {
                member.setBindDate(json.optString("bindDate"));
            }
            // optString turns a numeric flag such as 1 into "1", which is the form the member
            // adapter compares against.
            if (!json.isNull("stageFlag")) {
                member.setStageFlag(json.optString("stageFlag"));
            }
            if (!json.isNull("wechatNo")) {
                member.setWechatNo(json.optString("wechatNo"));
            }
            if (!json.isNull("wechatUrl")) {
                member.setWechatUrl(json.optString("wechatUrl"));
            }
            members.add(member);
        }

    }

    public ArrayList<PartnerMember> getMembers() {
        return members;
    }

    /**
     * One team member as rendered by the member adapter. Every field is a raw string from the
     * response, with no format check on dates or URLs.
     */
    public static class PartnerMember extends BaseBean {

        private String loginId;

        private String headPic;

        private String bindDate;

        private String stageFlag;

        private String wechatNo;

        private String wechatUrl;

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getBindDate() {
            return bindDate;
        }

        public void setBindDate(String bindDate) {
            this.bindDate = bindDate;
        }

        public String getStageFlag() {
            return stageFlag;
        }

        public void setStageFlag(String stageFlag) {
            this.stageFlag = stageFlag;
        }

        public String getWechatNo() {
            return wechatNo;
        }

        public void setWechatNo(String wechatNo) {
            this.wechatNo = wechatNo;
        }

        public String getWechatUrl() {
            return wechatUrl;
        }

        public void setWechatUrl(String wechatUrl) {
            this.wechatUrl = wechatUrl;
        }
    }

}
