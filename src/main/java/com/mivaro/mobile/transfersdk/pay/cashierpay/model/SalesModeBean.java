/*
 * Carries seven string fields describing a sales mode between Android components as a Parcelable.
 * CREATOR rebuilds an instance through the parcel constructor, which reads the fields back in
 * exactly the order writeToParcel writes them, so the two methods must change together or values
 * land in the wrong fields.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesModeBean implements Parcelable {

    private String modeTag;

    private String modeId;

    private String modeCode;

    private String modeName;

    private String modeType;

    private String modeExtra;

    private String modeRemark;

    public SalesModeBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Leaves every field null.
     */
    public SalesModeBean() {
    }

    public static final Creator<SalesModeBean> CREATOR = new Creator<SalesModeBean>() {
        @Override
        public SalesModeBean createFromParcel(Parcel parcel) {
            return new SalesModeBean(parcel);
        }

        @Override
        public SalesModeBean[] newArray(int i) {
            return new SalesModeBean[i];
        }
    };

    private void readFromParcel(Parcel parcel) {
        // Read order is modeType, modeName, modeTag, modeId, modeCode, modeExtra, modeRemark, not
        // declaration order, and must match writeToParcel.
        modeType = parcel.readString();
        modeName = parcel.readString();
        modeTag = parcel.readString();
        modeId = parcel.readString();
        modeCode = parcel.readString();
        modeExtra = parcel.readString();
        modeRemark = parcel.readString();
    }

    @Override public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are flattened.
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(modeType);
        parcel.writeString(modeName);
        parcel.writeString(modeTag);
        parcel.writeString(modeId);
        parcel.writeString(modeCode);
        parcel.writeString(modeExtra);
        parcel.writeString(modeRemark);
    }
}
