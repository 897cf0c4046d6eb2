package com.mivaro.mobile.yunxin.groupchat.event;

import java.io.Serializable;

public class YXGroupMemberUpdateEvent extends YXGroupMessageEvent {
    private String avatar;
    private String nickName;
    private String userId;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
