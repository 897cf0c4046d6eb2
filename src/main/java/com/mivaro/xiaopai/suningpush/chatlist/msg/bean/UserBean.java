package com.mivaro.xiaopai.suningpush.chatlist.msg.bean;

/**
 * The viewer of a join / share / follow message.
 */
public class UserBean {
    public String uid;
    public String uname;
}
