/*
 * Holds the parameters of one ad request. Some fields are private with accessors, but many are
 * public and set directly by callers. MidAdBridgeImpl reads the section, chid or set id through
 * getSectionOrSetId and writes mrIndex and showCountDown before each mid-roll preload. toString is
 * what the bridge logs at init.
 */
package com.mivaro.oneplayer.ad.common;

import android.text.TextUtils;

public class AdParam {
    private String adId;
    private String vvid;
    private String chid;
    private String clid;
    private long videoLength;
    public int slotCount = 0;
    /**
     * Only written by setDurationSinceLastAd here and shown in toString.
     */
    private long durationSinceLastAd; // 与上次广告的间隔时长
    private String videoTitle;
    private String videoType;
    public boolean localPlay;//是否播放的本地视频
    public String setId; //选集id
    public String sectionId;
    private int live;
    public boolean previewAd = false; //是否是广告预览
    public String pid;
    public String extraInfo;
    public String posId;
    public String adType;
    public String extraParam;
    /**
     * Set from the chosen mid-roll play time just before preload.
     */
    public boolean showCountDown;

    /**
     * Index of the chosen mid-roll play time, copied from PlayTime.getIndex() before the wrapper
     * is initialised.
     */
    public int mrIndex;

    public String columnId; // 栏目id
    public String programId; // 单期id
    public String tag;
    public String platform;
    public String vid;
    public boolean isVip;
    public String utm;
    public String userName;
    /** The o value sent with the request; empty: GlobalConfig's. */
    public String oValue;
    /** The key under which the answer of an offline (local) play is kept (XmlInfoManager). */
    public String offlineKey;

    public AdParam(String adId) {
        this.adId = adId;
    }

    public AdParam(String adId, String vvid, String chid, String clid, long videoLength) {
        this.adId = adId;
        this.vvid = vvid;
        this.chid = chid;
        this.clid = clid;
        this.videoLength = videoLength;
    }

    public String getVvid() {
        return vvid;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setDurationSinceLastAd(long time) {
        this.durationSinceLastAd = time;
    }

    public String getAdId() {
        return adId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    /** The content type sent as ctype: the video type. */
    public String getCtype() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Covers only part of the fields; pid, posId, the ids and the user fields are left out of the
     * log text.
     */
    @Override
    public String toString() {
        return "AdParam{" +
                "adId='" + adId + '\'' +
                ", vvid='" + vvid + '\'' +
                ", chid='" + chid + '\'' +
                ", clid='" + clid + '\'' +
                ", videoLength=" + videoLength +
                ", durationSinceLastAd=" + durationSinceLastAd +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoType='" + videoType + '\'' +
                ", localPlay=" + localPlay +
                ", setId='" + setId + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", live='" + live + '\'' +
                ", mrindex='" + mrIndex + '\'' +
                ", showCountDown='" + showCountDown + '\'' +
                '}';
    }

    /**
     * sectionId wins if non-empty, then chid, then setId; with sectionId empty, chid "c1" and
     * setId "s1" the result is "c1", and with all three empty setId is returned as it is.
     */
    public String getSectionOrSetId() {
        return TextUtils.isEmpty(sectionId) ? TextUtils.isEmpty(getChid()) ? setId : getChid() : sectionId;
    }

    /**
     * Both values must match exactly and case-sensitively; any other id or ad type gives false.
     */
    public boolean isCountDownType() {
        return "300001".equals(adId) && !TextUtils.isEmpty(adType) && "105".equals(adType);

    }

}
