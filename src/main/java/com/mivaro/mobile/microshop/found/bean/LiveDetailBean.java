/*
 * Reads the live-room details nested under liveDetail in a response into a bean through the static
 * parse method. Text fields are copied only when their key is present and not JSON null, so they
 * stay null otherwise, while the three numeric fields default to 0. Apart from divideId, which has
 * a setter, fields are assigned only inside parse, and toString prints most of them.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * The implicit no-argument constructor leaves every field at its default; parse is what fills
 * them.
 */
public class LiveDetailBean extends BaseBean {

    /**
     * 房间ID
     */
    private long recordId;
    /**
     * 用于判断用户能否加入直播间
     */
    private String maxNumberFlag;
    /**
     * 回播状态
     */
    private String videoUrlStatus;
    /**
     * 主播客户的编号
     */
    private String anchorCustNo;
    /**
     * 视频服务器的视频链接
     */
    private String flvUrl;
    /**
     * 是否是音视频连麦
     */
    private long conferenceFlag;
    /**
     * 回播地址
     */
    private String replayUrl;
    /**
     * 直播标题
     */
    private String title;
    /**
     * 在线标志
     */
    private long onlineFlag;
    /**
     * 频道号
     */
    private String channelWebId;
    /**
     * Filled from the key headpicUrl, spelled with a lower-case p unlike the field.
     */
    private String headPicUrl;
    /**
     * 活动开始距离现在的时间
     */
    private String remainingTime;
    /**
     * 开始时间
     */
    private String beginTime;

    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享内容
     */
    private String shareContent;
    /**
     * 主播头像
     */
    private String anchorHeadPic;


    /**
     * 直播间分享链接
     */
    private String recordShareUrl;
    /**
     * 公众号端直播间链接
     */
    private String recordShareUrlForWechat;
    /**
     * 主播昵称
     */
    private String anchorNickName;

    /**
     * 分享二维码的url
     */
    private String recordShareQRCode;


    /**
     * Read from divideId; the only field that can be changed after parsing, through setDivideId.
     */
    private String divideId;

    /**
     * jsonObject must not be null, since it is dereferenced at once. Returns null when liveDetail
     * is missing or not an object, so callers must check the result before use.
     */
    public static LiveDetailBean parse(JSONObject jsonObject) {

        // optJSONObject yields null both for a missing key and for a value that is not an object,
        // such as a string.
        JSONObject result = jsonObject.optJSONObject("liveDetail");
        if (result == null) {
            return null;
        }
        // The bean is created only after liveDetail is found, so a response without it never
        // yields a half-filled bean.
        LiveDetailBean bean = new LiveDetailBean();

        // Unlike isNull, has is also true for a key holding an explicit JSON null. Such a value
        // only reaches optLong, which yields the default 0; string fields are read under isNull.
        if (!result.isNull("divideId")) {
            bean.divideId = result.optString("divideId");
        }
        // optLong also falls back to 0 for text it cannot read as a number, so a value like "abc"
        // gives recordId 0.
        if (result.has("recordId")) {
            bean.recordId = result.optLong("recordId");
        }
        if (!result.isNull("maxNumberFlag")) {
            bean.maxNumberFlag = result.optString("maxNumberFlag");
        }
        if (!result.isNull("videoUrlStatus")) {
            bean.videoUrlStatus = result.optString("videoUrlStatus");
        }
        if (!result.isNull("anchorCustNo")) {
            bean.anchorCustNo = result.optString("anchorCustNo");
        }
        if (!result.isNull("flvUrl")) {
            bean.flvUrl = result.optString("flvUrl");
        }
        // conferenceFlag follows the same rule: absent, null or non-numeric values all read as 0.
        if (result.has("conferenceFlag")) {
            bean.conferenceFlag = result.optLong("conferenceFlag");
        }
        if (!result.isNull("replayUrl")) {
            bean.replayUrl = result.optString("replayUrl");
        }
        if (!result.isNull("title")) {
            bean.title = result.optString("title");
        }
        // onlineFlag is kept as a number; a string such as "1" is coerced to 1 by optLong.
        if (result.has("onlineFlag")) {
            bean.onlineFlag = result.optLong("onlineFlag");
        }
        if (!result.isNull("channelWebId")) {
            bean.channelWebId = result.optString("channelWebId");
        }
        if (!result.isNull("headpicUrl")) {
            bean.headPicUrl = result.optString("headpicUrl");
        }
        // remainingTime and beginTime are kept as raw strings; no time arithmetic happens here.
        if (!result.isNull("remainingTime")) {
            bean.remainingTime = result.optString("remainingTime");
        }
        if (!result.isNull("beginTime")) {
            bean.beginTime = result.optString("beginTime");
        }

        if (!result.isNull("shareTitle")) {
            bean.shareTitle = result.optString("shareTitle");
        }
        if (!result.isNull("shareContent")) {
            bean.shareContent = result.optString("shareContent");
        }

        if (!result.isNull("anchorHeadPic")) {
            bean.anchorHeadPic = result.optString("anchorHeadPic");
        }

        if (!result.isNull("recordShareUrl")) {
            bean.recordShareUrl = result.optString("recordShareUrl");
        }
        if (!result.isNull("anchorNickName")) {
            bean.anchorNickName = result.optString("anchorNickName");
        }
        if (!result.isNull("recordShareUrlForWechat")) {
            bean.recordShareUrlForWechat = result.optString("recordShareUrlForWechat");
        }

        if (!result.isNull("recordShareQRCode")) {
            bean.recordShareQRCode = result.optString("recordShareQRCode");
        }
        // Every key is read on its own, so a response missing some keys still yields a bean with
        // the rest filled.
        return bean;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getMaxNumberFlag() {
        return maxNumberFlag;
    }

    public String getVideoUrlStatus() {
        return videoUrlStatus;
    }

    public String getAnchorCustNo() {
        return anchorCustNo;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    /**
     * Returns 0 when conferenceFlag was absent, null or not numeric.
     */
    public long getConferenceFlag() {
        return conferenceFlag;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getOnlineFlag() {
        return onlineFlag;
    }

    public String getChannelWebId() {
        return channelWebId;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getAnchorHeadPic() {
        return anchorHeadPic;
    }

    public String getRecordShareUrl() {
        return recordShareUrl;
    }

    public String getRecordShareUrlForWechat() {
        return recordShareUrlForWechat;
    }

    public String getAnchorNickName() {
        return anchorNickName;
    }

    public String getRecordShareQRCode() {
        return recordShareQRCode;
    }

    public String getDivideId() {
        return divideId;
    }

    /**
     * Overwrites the parsed divideId; passing null clears it.
     */
    public void setDivideId(String divideId) {
        this.divideId = divideId;
    }

    /**
     * String fields print as null when their key was absent; numeric fields print 0 in that case.
     */
    @Override
    public String toString() {
        return "LiveDetailBean{" +
                "recordId=" + recordId +
                ", maxNumberFlag='" + maxNumberFlag + '\'' +
                ", videoUrlStatus='" + videoUrlStatus + '\'' +
                ", anchorCustNo='" + anchorCustNo + '\'' +
                ", flvUrl='" + flvUrl + '\'' +
                ", conferenceFlag=" + conferenceFlag +
                ", replayUrl='" + replayUrl + '\'' +
                ", title='" + title + '\'' +
                ", onlineFlag=" + onlineFlag +
                ", channelWebId='" + channelWebId + '\'' +
                ", headPicUrl='" + headPicUrl + '\'' +
                ", remainingTime='" + remainingTime + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", anchorHeadPic='" + anchorHeadPic + '\'' +
                ", recordShareUrl='" + recordShareUrl + '\'' +
                ", recordShareUrlForWechat='" + recordShareUrlForWechat + '\'' +
                ", anchorNickName='" + anchorNickName + '\'' +
                '}';
    }
}
