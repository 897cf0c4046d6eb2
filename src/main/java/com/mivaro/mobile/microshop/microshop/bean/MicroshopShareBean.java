package com.mivaro.mobile.microshop.microshop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 店铺一键分享信息：分享链接、标题、分享图片名、二维码链接
 */
public class MicroshopShareBean implements Parcelable {
    private String shareUrl;
    private String shareTitle;
    private String imageName;
    private String qrCodeUrl;

    public MicroshopShareBean(JSONObject data) {
        if (data == null) {
            return;
        }
        shareUrl = data.optString("shareUrl");
        shareTitle = data.optString("shareTitle");
        imageName = data.optString("imageName");
        qrCodeUrl = data.optString("qrCodeUrl");
    }

    protected MicroshopShareBean(Parcel in) {
        shareUrl = in.readString();
        shareTitle = in.readString();
        imageName = in.readString();
        qrCodeUrl = in.readString();
    }

    public static final Creator<MicroshopShareBean> CREATOR = new Creator<MicroshopShareBean>() {
        @Override
        public MicroshopShareBean createFromParcel(Parcel in) {
            return new MicroshopShareBean(in);
        }

        @Override
        public MicroshopShareBean[] newArray(int size) {
            return new MicroshopShareBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareUrl);
        dest.writeString(shareTitle);
        dest.writeString(imageName);
        dest.writeString(qrCodeUrl);
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getImageName() {
        return imageName;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
