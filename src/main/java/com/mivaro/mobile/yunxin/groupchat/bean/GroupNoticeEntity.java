package com.mivaro.mobile.yunxin.groupchat.bean;

import java.io.Serializable;

public class GroupNoticeEntity implements Serializable {
    private String noteContent;
    private String publishTime;
    private String userAppCode;
    private String userId;

    public String getNoteContent() {
        return noteContent;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getUserAppCode() {
        return userAppCode;
    }

    public String getUserId() {
        return userId;
    }
}
