/*
 * Holds one team's state parsed from JSON: an identity code, ids, name, declaration, captain,
 * status, the teamLock, isUpload and studentIdentification codes, member counts, event type and
 * black/white list flags. Instances come only from fromJson since the constructor is private, and
 * no field can change afterwards. isIdentityOne and isIdentityTwo compare the identity code
 * against 1 and 2.
 */
package com.mivaro.mobile.microshop.campus.model;

import org.json.JSONObject;

/**
 * 战队信息
 */

public class TeamInfo {
    private int identity;
    private String teamId;

    private String name;
    private String eventId;
    private String declaration; //战队宣言
    private String captain;
    private String status;
    private int teamLock;
    private String createTime;
    private int isUpload;
    private String teamPic;
    private int studentIdentification;
    /**
     * memberNum and maxPeopleNumber are ints here, unlike the string capacity in EventInfo.
     */
    private int memberNum;
    private int maxPeopleNumber;
    private boolean inBlack;
    private boolean inWhite;
    private int eventType;

    private TeamInfo() {
    }

    /**
     * Returns null for a null object. Integer keys that are missing or not numeric become 0 and
     * boolean flags become false, so a missing identity makes both isIdentityOne and isIdentityTwo
     * false.
     */
    public static TeamInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        TeamInfo info = new TeamInfo();
        info.identity = jsonObject.optInt("identity");
        info.teamId = jsonObject.optString("teamId");
        info.name = jsonObject.optString("name");
        info.eventId = jsonObject.optString("eventId");
        info.declaration = jsonObject.optString("declaration");
        info.captain = jsonObject.optString("captain");
        info.status = jsonObject.optString("status");
        info.teamLock = jsonObject.optInt("teamLock");
        info.createTime = jsonObject.optString("createTime");
        info.isUpload = jsonObject.optInt("isUpload");
        info.teamPic = jsonObject.optString("teamPic");
        info.studentIdentification = jsonObject.optInt("studentIdentification");
        info.memberNum = jsonObject.optInt("memberNum");
        info.maxPeopleNumber = jsonObject.optInt("maxPeopleNumber");
        info.inBlack = jsonObject.optBoolean("inBlack");
        info.inWhite = jsonObject.optBoolean("inWhite");
        info.eventType = jsonObject.optInt("eventType");
        return info;
    }

    public int getIdentity() {
        return identity;
    }

    public boolean isIdentityOne() {
        return identity == 1;
    }

    public boolean isIdentityTwo() {
        return identity == 2;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getEventId() {
        return eventId;
    }

    public String getDeclaration() {
        return declaration;
    }

    public int getTeamLock() {
        return teamLock;
    }

    /**
     * Exposes the isUpload field under another name; the value is the raw int code from JSON.
     */
    public int getUploadStatus() {
        return isUpload;
    }

    public String getTeamPic() {
        return teamPic;
    }

    public int getStudentIdentification() {
        return studentIdentification;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getMaxPeopleNumber() {
        return maxPeopleNumber;
    }

    public boolean isInBlack() {
        return inBlack;
    }

    public boolean isInWhite() {
        return inWhite;
    }

    public int getEventType() {
        return eventType;
    }
}
