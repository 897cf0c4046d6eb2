package com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayModesCreditPayDetail implements Parcelable {

    private String eppCpayDescUrl;
    private String openUrl;
    private ArrayList<PayModesInstallmentDetail> installmentDetails;
    private String accountState;

    public PayModesCreditPayDetail() {
    }

    protected PayModesCreditPayDetail(Parcel in) {
        eppCpayDescUrl = in.readString();
        openUrl = in.readString();
        installmentDetails = in.createTypedArrayList(PayModesInstallmentDetail.CREATOR);
        accountState = in.readString();
    }

    public String getEppCpayDescUrl() {
        return eppCpayDescUrl;
    }

    public void setEppCpayDescUrl(String eppCpayDescUrl) {
        this.eppCpayDescUrl = eppCpayDescUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public ArrayList<PayModesInstallmentDetail> getInstallmentDetails() {
        return installmentDetails;
    }

    public void setInstallmentDetails(ArrayList<PayModesInstallmentDetail> installmentDetails) {
        this.installmentDetails = installmentDetails;
    }

    public String getAccountState() {
        return accountState;
    }

    public void setAccountState(String accountState) {
        this.accountState = accountState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eppCpayDescUrl);
        dest.writeString(openUrl);
        dest.writeTypedList(installmentDetails);
        dest.writeString(accountState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayModesCreditPayDetail> CREATOR = new Creator<PayModesCreditPayDetail>() {
        @Override
        public PayModesCreditPayDetail createFromParcel(Parcel in) {
            return new PayModesCreditPayDetail(in);
        }

        @Override
        public PayModesCreditPayDetail[] newArray(int size) {
            return new PayModesCreditPayDetail[size];
        }
    };
}
