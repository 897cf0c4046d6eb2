package com.mivaro.service.ebuy.bean;

import org.json.JSONObject;

/**
 * The member id of a customer number (queryMemberId), and whether the member leads a team.
 */
public class MemberIdBean {

    private String memberId;

    private String custNo;

    private boolean sgTeamLeader;

    public MemberIdBean() {
    }

    /**
     * From the "data" object of the answer; null leaves every field unset.
     */
    public MemberIdBean(JSONObject data) {
        if (data != null) {
            memberId = data.optString("memberId");
            sgTeamLeader = data.optBoolean("sgTeamLeader");
        }
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public boolean isSgTeamLeader() {
        return sgTeamLeader;
    }

    public void setSgTeamLeader(boolean sgTeamLeader) {
        this.sgTeamLeader = sgTeamLeader;
    }
}
