/*
 * Carries one group chat member's display and identity fields between Android components through
 * Parcelable, with atSelected marking whether the member is picked. Most accessors only read or
 * write a field, but two getters compute their result and write it back: the portrait getter may
 * prefix a base image URL, and the first-letter getter derives an index letter from humpPinYin.
 * The parcel constructor and writeToParcel must list the fields in the same order, or values land
 * in the wrong fields.
 */
package com.mivaro.mobile.yunxin.groupchat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

/**
 * 用户在群聊界面的@操作实体
 */

public class GroupMemberEntity implements Parcelable {

    /**
     * These three fields are public yet also have setters; writeToParcel reads them directly, so
     * the parcel carries whatever value is stored, including a URL already prefixed by the
     * portrait getter.
     */
    public String groupMemberPortraitUrl;
    public String groupMemberRole;
    public String name;
    private String humpPinYin;
    private String firstPinYin;
    private String friendId;
    private String currentUserId;
    private String groupId;
    private String isRobot;//是否机器人
    private String appCode;
    private String isMemberForbidden;
    private String memberState;
    private String userName;
    /**
     * Parcelled as the final byte, after the thirteen strings.
     */
    private boolean atSelected;

    public GroupMemberEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, portrait URL, role, humpPinYin,
     * firstPinYin, friendId, currentUserId, groupId, appCode, forbidden flag, state, userName,
     * isRobot, then atSelected. A new field must take the same position in both methods.
     */
    protected GroupMemberEntity(Parcel in) {
        name = in.readString();
        groupMemberPortraitUrl = in.readString();
        groupMemberRole = in.readString();
        humpPinYin = in.readString();
        firstPinYin = in.readString();
        friendId = in.readString();
        currentUserId = in.readString();
        groupId = in.readString();
        appCode = in.readString();
        isMemberForbidden = in.readString();
        memberState = in.readString();
        userName = in.readString();
        isRobot = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written.
        atSelected = in.readByte() != 0;
    }

    /**
     * Parcel readers use this creator to rebuild instances through the protected constructor.
     */
    public static final Creator<GroupMemberEntity> CREATOR = new Creator<GroupMemberEntity>() {
        @Override
        public GroupMemberEntity createFromParcel(Parcel in) {
            return new GroupMemberEntity(in);
        }

        @Override
        public GroupMemberEntity[] newArray(int size) {
            return new GroupMemberEntity[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(groupMemberPortraitUrl);
        dest.writeString(groupMemberRole);
        dest.writeString(humpPinYin);
        dest.writeString(firstPinYin);
        dest.writeString(friendId);
        dest.writeString(currentUserId);
        dest.writeString(groupId);
        dest.writeString(appCode);
        dest.writeString(isMemberForbidden);
        dest.writeString(memberState);
        dest.writeString(userName);
        dest.writeString(isRobot);
        // The boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (atSelected ? 1 : 0));
    }

    public boolean isAtSelected() {
        return atSelected;
    }

    public void setAtSelected(boolean atSelected) {
        this.atSelected = atSelected;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getIsMemberForbidden() {
        return isMemberForbidden;
    }

    public void setIsMemberForbidden(String isMemberForbidden) {
        this.isMemberForbidden = isMemberForbidden;
    }

    public String getMemberState() {
        return memberState;
    }

    public void setMemberState(String memberState) {
        this.memberState = memberState;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupMemberRole() {
        return groupMemberRole;
    }

    public void setGroupMemberRole(String groupMemberRole) {
        this.groupMemberRole = groupMemberRole;
    }

    public String getGroupMemberPortraitUrl() {
        // Only when appCode is "SNYT" and the stored URL is non-empty and lacks "http" is it
        // treated as relative and prefixed with the configured image base. The result replaces the
        // field, so a later call prefixes again only if the stored value still lacks "http".
        if ("SNYT".equals(appCode) && !TextUtils.isEmpty(groupMemberPortraitUrl) && !groupMemberPortraitUrl.contains("http")) {
            groupMemberPortraitUrl = YunxinChatConfig.getYunXinImageViewUrl() + groupMemberPortraitUrl;
        }
        return groupMemberPortraitUrl;
    }

    public void setGroupMemberPortraitUrl(String groupMemberPortraitUrl) {
        this.groupMemberPortraitUrl = groupMemberPortraitUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored value, which is "#" when the setter received null or an empty string.
     */
    public String getHumpPinyin() {
        return humpPinYin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIsRobot() {
        return isRobot;
    }

    public void setIsRobot(String isRobot) {
        this.isRobot = isRobot;
    }

    public void setHumpPinYin(String humpPinYin) {
        // Null or empty input becomes "#", which makes getFirstPinYin yield "#" as well.
        this.humpPinYin = TextUtils.isEmpty(humpPinYin) ? "#" : humpPinYin;
    }

    public String getFirstPinYin() {
        // The letter is recomputed on every call and overwrites firstPinYin. For example,
        // "zhangSan" gives "Z", while "3abc" gives "3", which fails the [A-Z] check and becomes
        // "#".
        if (!TextUtils.isEmpty(humpPinYin)) {
            firstPinYin = humpPinYin.substring(0, 1).toUpperCase();
            if (!firstPinYin.matches("[A-Z]")) {
                firstPinYin = "#";
            }
        } else {
            firstPinYin = "#";
        }
        return firstPinYin;
    }

    /**
     * Whatever is set here is replaced the next time getFirstPinYin runs, since that getter
     * derives the value from humpPinYin.
     */
    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }
}
