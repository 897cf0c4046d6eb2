package com.mivaro.mobile.yunxin.ui.bean;

/**
 * Description: 公告消息对象
 */
public class NoticeMsgEntity {
    //频道ID
    private String channelId;
    //频道名称
    private String channelName;
    //消息体
    private String lastMsgContent;
    //消息时间
    private long lastMsgTime;
    //消息数量
    private int msgCount;
    //消息Id
    private String lastMsgId;
    //消息title
    private String title;
    //是否有@
    private String groupHasAt;

    /**
     * Plain holder for an announcement channel summary. Setters store values as given, with no
     * checks. Until set, lastMsgTime and msgCount are 0 and the string fields are null.
     */
    public NoticeMsgEntity() {
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * groupHasAt is a String, not a boolean, and this class does not define which values mean an @
     * is present.
     */
    public String getGroupHasAt() {
        return groupHasAt;
    }

    public void setGroupHasAt(String groupHasAt) {
        this.groupHasAt = groupHasAt;
    }

    @Override
    public String toString() {
        // Numeric fields are printed inside quotes like the strings, for example msgCount='3'.
        return "NoticeMsgEntity{" +
                "channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", lastMsgContent='" + lastMsgContent + '\'' +
                ", lastMsgTime='" + lastMsgTime + '\'' +
                ", msgCount='" + msgCount + '\'' +
                ", lastMsgId='" + lastMsgId + '\'' +
                ", title='" + title + '\'' +
                ", groupHasAt='" + groupHasAt + '\'' +
                '}';
    }
}
