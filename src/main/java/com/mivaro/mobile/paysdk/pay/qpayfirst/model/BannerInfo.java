package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quick-pay (add card) server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class BannerInfo implements Parcelable {

    private String bannerImage;
    private String applyUrl;
    private String signWithOutCardNoUnimark;

    public BannerInfo() {
    }

    protected BannerInfo(Parcel in) {
        bannerImage = in.readString();
        applyUrl = in.readString();
        signWithOutCardNoUnimark = in.readString();
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getSignWithOutCardNoUnimark() {
        return signWithOutCardNoUnimark;
    }

    public void setSignWithOutCardNoUnimark(String signWithOutCardNoUnimark) {
        this.signWithOutCardNoUnimark = signWithOutCardNoUnimark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerImage);
        dest.writeString(applyUrl);
        dest.writeString(signWithOutCardNoUnimark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}
