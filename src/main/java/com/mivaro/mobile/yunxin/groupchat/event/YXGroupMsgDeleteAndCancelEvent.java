package com.mivaro.mobile.yunxin.groupchat.event;

import java.io.Serializable;

public class YXGroupMsgDeleteAndCancelEvent extends YXGroupMessageEvent {
    private String deleteMsgId;
    private String error;
    private boolean success;

    /**
     * @param deleteMsgId 被撤回或删除的消息 id
     * @param success     操作是否成功
     */
    public YXGroupMsgDeleteAndCancelEvent(GroupMsgAction action, String deleteMsgId, boolean success) {
        super(action, deleteMsgId);
        this.deleteMsgId = deleteMsgId;
        this.success = success;
    }

    public String getDeleteMsgId() {
        return deleteMsgId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }
}
