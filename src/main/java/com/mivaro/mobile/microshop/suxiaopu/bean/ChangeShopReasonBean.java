/*
 * Holds a reason text together with its position and implements Parcelable so it can be written to
 * a Parcel and rebuilt from one by CREATOR.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeShopReasonBean implements Parcelable {
    public int position;
    public String reason;

    public ChangeShopReasonBean(int position, String reason) {
        this.position = position;
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.reason);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, int first and then string; changing
     * the order on one side alone would mix up the values.
     */
    protected ChangeShopReasonBean(Parcel in) {
        this.position = in.readInt();
        this.reason = in.readString();
    }

    public static final Parcelable.Creator<ChangeShopReasonBean> CREATOR = new Parcelable.Creator<ChangeShopReasonBean>() {
        @Override
        public ChangeShopReasonBean createFromParcel(Parcel source) {
            return new ChangeShopReasonBean(source);
        }

        @Override
        public ChangeShopReasonBean[] newArray(int size) {
            return new ChangeShopReasonBean[size];
        }
    };
}
