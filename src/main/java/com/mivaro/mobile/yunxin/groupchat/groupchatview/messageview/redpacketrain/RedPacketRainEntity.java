/*
 * Plain model of a red packet rain message, decoded from the message JSON by
 * MessageUtils.decodeObjectFromJson and read by BaseRedPacketRainView to fill the card and decide
 * what a tap does.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain;

public class RedPacketRainEntity {
    /**
     * type is compared to these with TextUtils.equals; a missing or other value gives a card whose
     * taps do nothing past the ended check.
     */
    public static final String TYPE_PRE = "1";
    public static final String TYPE_ING = "2";
    private String redRainTitle;
    private String subtitle;
    private String activityCode;
    /**
     * Millisecond timestamps: startTimeMillis drives the preheat countdown and endTimeMillis the
     * ended check. If the decoder leaves endTimeMillis at the Java default 0, every tap counts as
     * ended.
     */
    private long startTimeMillis;
    private long endTimeMillis;
    private String timePeriodCode;
    private String type;
    /**
     * When true, the cover is shown and taps take the ended branch whatever the time.
     */
    private boolean openState;

    public String getRedRainTitle() {
        return redRainTitle;
    }

    public void setRedRainTitle(String redRainTitle) {
        this.redRainTitle = redRainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public String getTimePeriodCode() {
        return timePeriodCode;
    }

    public void setTimePeriodCode(String timePeriodCode) {
        this.timePeriodCode = timePeriodCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public boolean isOpenState() {
        return openState;
    }

    public void setOpenState(boolean openState) {
        this.openState = openState;
    }
}
