package com.mivaro.mobile.microshop.superredpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Share information of the super red packet: the activity id, the promotion tip, the share link,
 * the mini-program icon and path and the QR code picture. Handed to the share page in its intent.
 */
public class SuperRedPacketShareBean implements Parcelable {

    private String activeId;
    private String popularizeTip;
    private String shareLink;
    private String iconUrl;
    private String miniProgramPath;
    private String qrUrl;

    /**
     * Absent keys become "".
     */
    public SuperRedPacketShareBean(JSONObject data) {
        if (data == null) {
            return;
        }
        activeId = data.optString("activeId");
        popularizeTip = data.optString("popularizeTip");
        shareLink = data.optString("shareLink");
        iconUrl = data.optString("iconUrl");
        miniProgramPath = data.optString("miniProgramPath");
        qrUrl = data.optString("qrUrl");
    }

    protected SuperRedPacketShareBean(Parcel in) {
        activeId = in.readString();
        popularizeTip = in.readString();
        shareLink = in.readString();
        iconUrl = in.readString();
        miniProgramPath = in.readString();
        qrUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activeId);
        dest.writeString(popularizeTip);
        dest.writeString(shareLink);
        dest.writeString(iconUrl);
        dest.writeString(miniProgramPath);
        dest.writeString(qrUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuperRedPacketShareBean> CREATOR = new Creator<SuperRedPacketShareBean>() {
        @Override
        public SuperRedPacketShareBean createFromParcel(Parcel in) {
            return new SuperRedPacketShareBean(in);
        }

        @Override
        public SuperRedPacketShareBean[] newArray(int size) {
            return new SuperRedPacketShareBean[size];
        }
    };

    public String getActiveId() {
        return activeId;
    }

    public String getPopularizeTip() {
        return popularizeTip;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getQrUrl() {
        return qrUrl;
    }
}
