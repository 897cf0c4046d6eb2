/*
 * Holds the result of a live-stream query for a group tab: one ActivityLiveInfo with the anchor,
 * title, state, viewer count, start time, images and link of a live room. LiveTabFragment reads it
 * after a successful query. onlineFlag picks the replay, preview or live display, mockCount and
 * beginTime fill the status text, and headPicUrl, anchorHeadPic and linkUrl drive the images and
 * the tap target. Every field except id is a String, so numbers and times arrive as text and the
 * fragment parses them.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live;

import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;

public class LiveTabEntity extends BaseGroupEntity {

    /**
     * Null when the query returned no live info; the fragment then leaves the tab unchanged.
     */
    private ActivityLiveInfo activityLiveInfo;

    public ActivityLiveInfo getActivityLiveInfo() {
        return activityLiveInfo;
    }

    public void setActivityLiveInfo(ActivityLiveInfo activityLiveInfo) {
        this.activityLiveInfo = activityLiveInfo;
    }

    public static class ActivityLiveInfo {
        /**
         * Values of onlineFlag. LiveTabFragment compares only against LIVE_REPLAY, LIVE_PRE_1 and
         * LIVE_PRE_2, so LIVE_1, LIVE_2 and any unlisted or null flag all show as live. LIVE_2 is
         * "3", not "2".
         */
        public static final String LIVE_REPLAY = "0";
        public static final String LIVE_1 = "1";
        public static final String LIVE_2 = "3";
        public static final String LIVE_PRE_1 = "4";
        public static final String LIVE_PRE_2 = "5";

        private long id;
        private String custNo;
        private String nickName;
        private String anchorHeadPic;
        private String title;
        private String onlineFlag;//0:回放 1、3：直播中 4、5：预告
        /**
         * Viewer count as a decimal integer string; the fragment shows values above 10000 in units
         * of 万.
         */
        private String mockCount;
        private String liveCoverUrl;
        private String coverUrl;
        /**
         * Used by LiveTabFragment as the cover that replaces the tab picture; the fragment does
         * not read liveCoverUrl or coverUrl.
         */
        private String headPicUrl;
        /**
         * Start time as text; the fragment keeps the part between the first '-' and the last ':',
         * turning yyyy-MM-dd HH:mm:ss into MM/dd HH:mm.
         */
        private String beginTime;
        private String linkUrl;
        private String conferenceFlag;
        private String contentId;
        private String tbContentId;
        private String videoUseType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAnchorHeadPic() {
            return anchorHeadPic;
        }

        public void setAnchorHeadPic(String anchorHeadPic) {
            this.anchorHeadPic = anchorHeadPic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOnlineFlag() {
            return onlineFlag;
        }

        public void setOnlineFlag(String onlineFlag) {
            this.onlineFlag = onlineFlag;
        }

        public String getMockCount() {
            return mockCount;
        }

        public void setMockCount(String mockCount) {
            this.mockCount = mockCount;
        }

        public String getLiveCoverUrl() {
            return liveCoverUrl;
        }

        public void setLiveCoverUrl(String liveCoverUrl) {
            this.liveCoverUrl = liveCoverUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getConferenceFlag() {
            return conferenceFlag;
        }

        public void setConferenceFlag(String conferenceFlag) {
            this.conferenceFlag = conferenceFlag;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getTbContentId() {
            return tbContentId;
        }

        public void setTbContentId(String tbContentId) {
            this.tbContentId = tbContentId;
        }

        public String getVideoUseType() {
            return videoUseType;
        }

        public void setVideoUseType(String videoUseType) {
            this.videoUseType = videoUseType;
        }
    }
}
