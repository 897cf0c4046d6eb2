/*
 * Parses the "memberInfo" array of a member-list response into MemberItem entries holding
 * nickname, portrait, team date and team grade strings. Only opt accessors are used, so no
 * JSONException can arise: non-object entries are skipped and a missing or non-array "memberInfo"
 * leaves the list empty.
 */
package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMemberList extends BaseBean {

    /**
     * Never null; empty when nothing was parsed.
     */
    private ArrayList<MemberItem> members = new ArrayList<MemberItem>();

    public TeamMemberList(JSONObject jsonobj) {
        if (jsonobj == null) {
            return;
        }
        if (jsonobj.has("memberInfo")) {
            JSONArray memberArray = jsonobj.optJSONArray("memberInfo");
            if (memberArray == null) {
                return;
            }
            for (int i = 0; i < memberArray.length(); i++) {
                // optJSONObject returns null for a non-object entry, so such entries are skipped
                // instead of ending the loop as the getJSONObject loops in TeamCpsOrder and
                // TeamFlipperList do.
                JSONObject item = memberArray.optJSONObject(i);
                if (item != null) {
                    MemberItem member = new MemberItem();
                    // The key is lowercase "nickname"; an absent or JSON-null key leaves the item
                    // field null.
                    if (!item.isNull("nickname")) {
                        member.setNickname(item.optString("nickname"));
                    }
                    if (!item.isNull("hordPortrait")) {
                        member.setHordPortrait(item.optString("hordPortrait"));
                    }
                    if (!item.isNull("teamDate")) {
                        member.setTeamDate(item.optString("teamDate"));
                    }
                    if (!item.isNull("teamGrade")) {
                        member.setTeamGrade(item.optString("teamGrade"));
                    }
                    members.add(member);
                }
            }
        }
    }

    public ArrayList<MemberItem> getMembers() {
        return members;
    }

    /**
     * Declared as an inner class, not static, so every instance is bound to an enclosing
     * TeamMemberList, and code outside must write outer.new MemberItem() to create one.
     */
    public class MemberItem extends BaseBean {
        String nickname;
        String hordPortrait;
        String teamDate;
        String teamGrade;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHordPortrait() {
            return hordPortrait;
        }

        public void setHordPortrait(String hordPortrait) {
            this.hordPortrait = hordPortrait;
        }

        public String getTeamDate() {
            return teamDate;
        }

        public void setTeamDate(String teamDate) {
            this.teamDate = teamDate;
        }

        public String getTeamGrade() {
            return teamGrade;
        }

        public void setTeamGrade(String teamGrade) {
            this.teamGrade = teamGrade;
        }
    }
}
