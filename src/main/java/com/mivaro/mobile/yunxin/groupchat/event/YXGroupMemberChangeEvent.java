package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import java.io.Serializable;

public class YXGroupMemberChangeEvent extends YXGroupMessageEvent {
    private String appCode;
    private int changeType;
    private String memberNum;
    private MsgEntity msgEntity;
    private String userId;

    public String getAppCode() {
        return appCode;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public MsgEntity getMsgEntity() {
        return msgEntity;
    }

    public String getUserId() {
        return userId;
    }
}
