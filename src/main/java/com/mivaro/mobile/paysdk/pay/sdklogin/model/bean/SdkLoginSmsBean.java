/*
 * Carries the token and mobile number returned after a login code is sent, and can be passed
 * between Android components inside a Parcel.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SdkLoginSmsBean implements Parcelable {
    /**
     * token的key
     */
    private String token;

    /**
     * mobile的key
     */
    private String mobile;

    public SdkLoginSmsBean() {
    }

    /**
     * 私有函数，用来从parcel读取字段
     *
     * @param parcel Parcel对象
     */
    private void readFromParcel(Parcel parcel) {
        // The read order must match writeToParcel, token first and then mobile; if the two orders
        // differ, each value lands in the other field.
        this.token = parcel.readString();
        this.mobile = parcel.readString();
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        // The bean writes no file descriptors, so it reports no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.token);
        parcel.writeString(this.mobile);
    }

    /**
     * 为了创建实体类对象数组使用
     */
    public static final Parcelable.Creator<SdkLoginSmsBean> CREATOR = new Parcelable.Creator<SdkLoginSmsBean>() {

        @Override
        public SdkLoginSmsBean[] newArray(int size) {
            return new SdkLoginSmsBean[size];
        }

        @Override
        public SdkLoginSmsBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in the same order they
            // were written.
            return new SdkLoginSmsBean(source);
        }
    };

    public SdkLoginSmsBean(Parcel parcel) {
        readFromParcel(parcel);
    }

}
