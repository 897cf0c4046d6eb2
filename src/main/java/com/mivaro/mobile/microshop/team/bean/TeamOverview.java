/*
 * Collects a team dashboard from one JSON object holding separate sections: "estimateCommission",
 * "myTeamMembers", "developNewNumber", "dayReward", "monthReward" and "orderCount". The
 * constructor runs one parser per section, and each reads its own sub-object, checks that
 * head.successFlg equals "1", then copies fields from that section's "data" object. Each parser
 * writes its own fields, so a missing or failed section leaves only its own fields null, and the
 * order of the calls does not change the result. All values are kept as strings.
 */
package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamOverview {

    /**
     * Never null; filled only by parseMemberData, which sets nickname and portrait but not
     * teamAmount.
     */
    private List<MemberSummary> members = new ArrayList<MemberSummary>();
    private String rewardToDay;     //今日佣金
    private String rewardToMonth;   //本月佣金
    private String pullNewMonthCount;//本月拉新
    /**
     * Comes from the "reward" key of the "dayReward" section, separate from rewardToDay, which is
     * read from "estimateCommission".
     */
    private String dayReward;
    /**
     * Comes from the "reward" key of the "monthReward" section, separate from rewardToMonth.
     */
    private String monthReward;
    private String orderCount;
    /**
     * Read from the "leaderhordPortrait" key of the "myTeamMembers" data.
     */
    private String leaderPortrait;
    private String memberNum;

    /**
     * A null jsonObject makes every parser return at once, leaving each string null and members
     * empty.
     */
    public TeamOverview(JSONObject jsonObject) {
        parseEstimateCommission(jsonObject);
        parseMemberData(jsonObject);
        parseNewDeveloped(jsonObject);
        parseDayReward(jsonObject);
        parseMonthReward(jsonObject);
        parseOrderCount(jsonObject);
    }

    /**
     * memberNum and leaderPortrait are set before the member array is looked up, so they are kept
     * even when the "MemberInfo" array is missing; that key begins with a capital M.
     */
    private void parseMemberData(JSONObject result) {
        if (result == null) {
            return;
        }
        JSONObject teamMember = result.optJSONObject("myTeamMembers");
        if (teamMember == null) {
            return;
        }
        JSONObject head = teamMember.optJSONObject("head");
        if (head == null) {
            return;
        }
        // optString returns "" when successFlg is missing, so the section is skipped; a numeric 1
        // still passes because optString turns it into "1".
        if (!"1".equals(head.optString("successFlg"))) {
            return;
        }
        JSONObject data = teamMember.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (!data.isNull("memberNum")) {
            this.memberNum = data.optString("memberNum", "0");
        }
        if (!data.isNull("leaderhordPortrait")) {
            this.leaderPortrait = data.optString("leaderhordPortrait");
        }
        JSONArray memberList = data.optJSONArray("MemberInfo");
        if (memberList == null) {
            return;
        }
        try {
            for (int i = 0; i < memberList.length(); i++) {
                // getJSONObject throws on a non-object entry, and the catch below keeps the
                // summaries added before it and drops the rest.
                JSONObject mObj = memberList.getJSONObject(i);
                if (mObj != null) {
                    JSONObject item = memberList.getJSONObject(i);
                    MemberSummary memberSummary = new MemberSummary();
                    if (!item.isNull("nickname")) {
                        memberSummary.setNickname(item.optString("nickname"));
                    }
                    if (!item.isNull("hordPortrait")) {
                        memberSummary.setPortrait(item.optString("hordPortrait"));
                    }
                    members.add(memberSummary);
                }
            }
        } catch (JSONException e) {
            SuningLog.e("TeamMergeBean", "parseMemberData:" + e.toString());
        }
    }

    /**
     * Fills rewardToDay and rewardToMonth from "estimateCommission.data" once the success check
     * passes; either one stays null when its key is absent or JSON null.
     */
    private void parseEstimateCommission(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject estimate = jsonObject.optJSONObject("estimateCommission");
        if (estimate == null) {
            return;
        }
        JSONObject head = estimate.optJSONObject("head");
        if (head == null) {
            return;
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return;
        }

        JSONObject data = estimate.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (!data.isNull("rewardToDay")) {
            this.rewardToDay = data.optString("rewardToDay", "0.00");
        }
        if (!data.isNull("rewardToMonth")) {
            this.rewardToMonth = data.optString("rewardToMonth", "0.00");
        }
    }

    /**
     * Fills pullNewMonthCount from "developNewNumber.data" under the same success check.
     */
    private void parseNewDeveloped(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        JSONObject newDeveloped = jsonObject.optJSONObject("developNewNumber");
        if (newDeveloped == null) {
            return;
        }
        JSONObject head = newDeveloped.optJSONObject("head");
        if (head == null) {
            return;
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return;
        }
        JSONObject data = newDeveloped.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (!data.isNull("pullNewMonthCount")) {
            this.pullNewMonthCount = data.optString("pullNewMonthCount", "0");
        }
    }

    /**
     * Fills dayReward from the "reward" key of "dayReward.data"; parseMonthReward reads the same
     * key name under "monthReward", so only the section name tells the two apart.
     */
    private void parseDayReward(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        JSONObject dayReward = jsonObject.optJSONObject("dayReward");
        if (dayReward == null) {
            return;
        }
        JSONObject head = dayReward.optJSONObject("head");
        if (head == null) {
            return;
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return;
        }
        JSONObject data = dayReward.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (!data.isNull("reward")) {
            this.dayReward = data.optString("reward", "0.00");
        }
    }

    private void parseMonthReward(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        JSONObject monthReward = jsonObject.optJSONObject("monthReward");
        if (monthReward == null) {
            return;
        }
        JSONObject head = monthReward.optJSONObject("head");
        if (head == null) {
            return;
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return;
        }
        JSONObject data = monthReward.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (!data.isNull("reward")) {
            this.monthReward = data.optString("reward", "0.00");
        }
    }

    /**
     * Fills orderCount from "orderCount.data.orderCount"; the section and its inner key share the
     * same name.
     */
    private void parseOrderCount(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        JSONObject orderCount = jsonObject.optJSONObject("orderCount");
        if (orderCount == null) {
            return;
        }
        JSONObject head = orderCount.optJSONObject("head");
        if (head == null) {
            return;
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return;
        }
        JSONObject data = orderCount.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (!data.isNull("orderCount")) {
            this.orderCount = data.optString("orderCount", "0");
        }
    }


    public String getLeaderPortrait() {
        return leaderPortrait;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public List<MemberSummary> getMembers() {
        return members;
    }

    /**
     * Shared row type: TeamOverview fills portrait and nickname, and TeamFlipperList fills
     * portrait, nickname and teamAmount; any field left unset is null.
     */
    public static class MemberSummary {
        private String portrait;
        private String nickname;
        private String teamAmount;

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTeamAmount(String teamAmount) {
            this.teamAmount = teamAmount;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTeamAmount() {
            return teamAmount;
        }
    }

    public String getRewardToDay() {
        return rewardToDay;
    }

    public String getRewardToMonth() {
        return rewardToMonth;
    }

    public String getPullNewMonthCount() {
        return pullNewMonthCount;
    }

    public String getDayReward() {
        return dayReward;
    }

    public String getMonthReward() {
        return monthReward;
    }

    public String getOrderCount() {
        return orderCount;
    }
}
