package com.mivaro.xiaopai.suningpush.chatlist.msg.bean;

/**
 * A chat line of the live room ("CommonText"): who wrote it and what.
 */
public class ChatBean {
    private String userId;
    private String uname;
    private String message;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
