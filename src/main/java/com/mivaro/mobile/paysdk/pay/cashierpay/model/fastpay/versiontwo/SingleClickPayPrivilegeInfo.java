package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPayPrivilegeInfo implements Parcelable {

    private String scpPrivilegeLogoUrl;
    private String scpPrivilegeName;
    private String scpPrivilegeDesc;

    public SingleClickPayPrivilegeInfo() {
    }

    protected SingleClickPayPrivilegeInfo(Parcel in) {
        scpPrivilegeLogoUrl = in.readString();
        scpPrivilegeName = in.readString();
        scpPrivilegeDesc = in.readString();
    }

    public String getScpPrivilegeLogoUrl() {
        return scpPrivilegeLogoUrl;
    }

    public void setScpPrivilegeLogoUrl(String scpPrivilegeLogoUrl) {
        this.scpPrivilegeLogoUrl = scpPrivilegeLogoUrl;
    }

    public String getScpPrivilegeName() {
        return scpPrivilegeName;
    }

    public void setScpPrivilegeName(String scpPrivilegeName) {
        this.scpPrivilegeName = scpPrivilegeName;
    }

    public String getScpPrivilegeDesc() {
        return scpPrivilegeDesc;
    }

    public void setScpPrivilegeDesc(String scpPrivilegeDesc) {
        this.scpPrivilegeDesc = scpPrivilegeDesc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scpPrivilegeLogoUrl);
        dest.writeString(scpPrivilegeName);
        dest.writeString(scpPrivilegeDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPayPrivilegeInfo> CREATOR = new Creator<SingleClickPayPrivilegeInfo>() {
        @Override
        public SingleClickPayPrivilegeInfo createFromParcel(Parcel in) {
            return new SingleClickPayPrivilegeInfo(in);
        }

        @Override
        public SingleClickPayPrivilegeInfo[] newArray(int size) {
            return new SingleClickPayPrivilegeInfo[size];
        }
    };
}
