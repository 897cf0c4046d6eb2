package com.mivaro.mobile.yunxin.groupchat.event;

import java.io.Serializable;

public class YXGroupChatMemberNicknameEvent extends YXGroupMessageEvent {
    private String appCode;
    private String friendId;
    private String memberNickname;

    public String getAppCode() {
        return appCode;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getMemberNickname() {
        return memberNickname;
    }
}
