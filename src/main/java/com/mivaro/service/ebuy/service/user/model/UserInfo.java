package com.mivaro.service.ebuy.service.user.model;

import org.json.JSONObject;

/**
 * The logged-in member's base information (queryMemberBaseInfo), plus the payment account's
 * binding and real-name states that UserService carries over between queries.
 */
public class UserInfo {

    public String logonId;
    /** The logon id with its middle masked, for display. */
    public String logonIdTM;
    public String custNum;
    public String userId;
    public String userName;
    public String nickName;
    public String headImageUrl;
    public String gender;
    public String mobileNum;
    /** "1" when a mobile number is bound. */
    public String mobileNumStat;
    public String custLevelNum;
    public String custLevelCN;
    /** "1" when the payment account is activated. */
    public String eppActiveStat;
    /** "1" for an organisation's member. */
    public String orgUserType;

    private boolean eppBindState;
    private boolean eppRealNameState;

    public UserInfo() {
    }

    /**
     * Reads the "result" object of the member base information answer.
     */
    public UserInfo(JSONObject result, String logonId) {
        this.logonId = logonId;
        logonIdTM = result.optString("logonIdTM", mask(logonId));
        custNum = result.optString("custNum");
        userId = result.optString("userId");
        userName = result.optString("userName");
        nickName = result.optString("nickName");
        headImageUrl = result.optString("headImageUrl");
        gender = result.optString("gender");
        mobileNum = result.optString("mobileNum");
        mobileNumStat = result.optString("mobileNumStat");
        custLevelNum = result.optString("custLevelNum");
        custLevelCN = result.optString("custLevelCN");
        eppActiveStat = result.optString("eppActiveStat");
        orgUserType = result.optString("orgUserType");
    }

    public boolean getEppBindState() {
        return eppBindState;
    }

    public void setEppBindState(boolean eppBindState) {
        this.eppBindState = eppBindState;
    }

    public boolean getEppRealNameState() {
        return eppRealNameState;
    }

    public void setEppRealNameStat(boolean eppRealNameState) {
        this.eppRealNameState = eppRealNameState;
    }

    /**
     * Keeps the first three and last four characters and stars the rest, e.g. "138****5678";
     * shorter texts are kept as they are.
     */
    private static String mask(String text) {
        if (text == null || text.length() <= 7) {
            return text == null ? "" : text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, 3));
        for (int i = 3; i < text.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - 4)).toString();
    }
}
