package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class NoCyclePayReturnInfo implements Parcelable {

    private boolean isEgoReturnScene;
    private String noCyclePayReturnTips;

    public NoCyclePayReturnInfo() {
    }

    protected NoCyclePayReturnInfo(Parcel in) {
        isEgoReturnScene = in.readByte() != 0;
        noCyclePayReturnTips = in.readString();
    }

    public boolean isIsEgoReturnScene() {
        return isEgoReturnScene;
    }

    public void setIsEgoReturnScene(boolean isEgoReturnScene) {
        this.isEgoReturnScene = isEgoReturnScene;
    }

    public String getNoCyclePayReturnTips() {
        return noCyclePayReturnTips;
    }

    public void setNoCyclePayReturnTips(String noCyclePayReturnTips) {
        this.noCyclePayReturnTips = noCyclePayReturnTips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isEgoReturnScene ? 1 : 0));
        dest.writeString(noCyclePayReturnTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoCyclePayReturnInfo> CREATOR = new Creator<NoCyclePayReturnInfo>() {
        @Override
        public NoCyclePayReturnInfo createFromParcel(Parcel in) {
            return new NoCyclePayReturnInfo(in);
        }

        @Override
        public NoCyclePayReturnInfo[] newArray(int size) {
            return new NoCyclePayReturnInfo[size];
        }
    };
}
