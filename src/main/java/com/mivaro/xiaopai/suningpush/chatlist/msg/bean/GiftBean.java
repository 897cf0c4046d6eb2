package com.mivaro.xiaopai.suningpush.chatlist.msg.bean;

/**
 * A gift a viewer sent ("SendYzGift").
 */
public class GiftBean {
    public String uid;
    public String uname;
    public String giftName;
}
