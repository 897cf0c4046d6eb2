package com.mivaro.mobile.yunxin.ui.bean;

/**
 * Description: 通知未读消息实体
 */
public class NotifyUnreadMsgNumEntity {
    private int unreadNum;
    /**
     * Defaults to MSG_UNREAD_STYLE_NULL, so an instance whose style was never set asks for no
     * refresh. The setter accepts any int.
     */
    private int unreadStyle = -1;
    public final static int MSG_UNREAD_STYLE_NULL = -1; // 不刷新
    public final static int MSG_UNREAD_STYLE_NUM = 0; // 显示数量
    public final static int MSG_UNREAD_STYLE_POINT = 1; // 显示红点

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getUnreadStyle() {
        return unreadStyle;
    }

    public void setUnreadStyle(int unreadStyle) {
        this.unreadStyle = unreadStyle;
    }

    @Override
    public String toString() {
        return "UnreadMsgNumEntity{" +
                "unreadNum=" + unreadNum +
                ", unreadStyle=" + unreadStyle +
                '}';
    }
}
