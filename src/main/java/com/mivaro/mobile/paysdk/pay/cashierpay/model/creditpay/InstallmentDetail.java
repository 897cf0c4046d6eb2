package com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class InstallmentDetail implements Parcelable {

    private String warning;
    private boolean able;
    private boolean canInstalment;
    private ArrayList<InstallmentItem> instalmentInfos;
    private String disclaimer;

    public InstallmentDetail() {
    }

    protected InstallmentDetail(Parcel in) {
        warning = in.readString();
        able = in.readByte() != 0;
        canInstalment = in.readByte() != 0;
        instalmentInfos = in.createTypedArrayList(InstallmentItem.CREATOR);
        disclaimer = in.readString();
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public boolean isAble() {
        return able;
    }

    public void setAble(boolean able) {
        this.able = able;
    }

    public boolean isCanInstalment() {
        return canInstalment;
    }

    public void setCanInstalment(boolean canInstalment) {
        this.canInstalment = canInstalment;
    }

    public ArrayList<InstallmentItem> getInstalmentInfos() {
        return instalmentInfos;
    }

    public void setInstalmentInfos(ArrayList<InstallmentItem> instalmentInfos) {
        this.instalmentInfos = instalmentInfos;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(warning);
        dest.writeByte((byte) (able ? 1 : 0));
        dest.writeByte((byte) (canInstalment ? 1 : 0));
        dest.writeTypedList(instalmentInfos);
        dest.writeString(disclaimer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstallmentDetail> CREATOR = new Creator<InstallmentDetail>() {
        @Override
        public InstallmentDetail createFromParcel(Parcel in) {
            return new InstallmentDetail(in);
        }

        @Override
        public InstallmentDetail[] newArray(int size) {
            return new InstallmentDetail[size];
        }
    };
}
