package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class AlterPayModeInfo implements Parcelable {

    private boolean alterPayModeFlag;
    private String installment;

    public AlterPayModeInfo() {
    }

    protected AlterPayModeInfo(Parcel in) {
        alterPayModeFlag = in.readByte() != 0;
        installment = in.readString();
    }

    public boolean isAlterPayModeFlag() {
        return alterPayModeFlag;
    }

    public void setAlterPayModeFlag(boolean alterPayModeFlag) {
        this.alterPayModeFlag = alterPayModeFlag;
    }

    public String getInstallment() {
        return installment;
    }

    public void setInstallment(String installment) {
        this.installment = installment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (alterPayModeFlag ? 1 : 0));
        dest.writeString(installment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlterPayModeInfo> CREATOR = new Creator<AlterPayModeInfo>() {
        @Override
        public AlterPayModeInfo createFromParcel(Parcel in) {
            return new AlterPayModeInfo(in);
        }

        @Override
        public AlterPayModeInfo[] newArray(int size) {
            return new AlterPayModeInfo[size];
        }
    };
}
