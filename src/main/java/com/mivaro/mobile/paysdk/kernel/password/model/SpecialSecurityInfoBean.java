/*
 * Parcelable pair of a special code and a nested SecurityInfoBean, written and read in the same
 * order so the positional Parcel stays aligned.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialSecurityInfoBean implements Parcelable {

    private String specialCode;
    private SecurityInfoBean securityInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specialCode);
        dest.writeParcelable(securityInfo, flags);
    }

    private void readFromParcel(Parcel in) {
        specialCode = in.readString();
        // The SecurityInfoBean class loader lets the Parcel locate that class's CREATOR; a null
        // securityInfo written above reads back as null.
        securityInfo = in.readParcelable(SecurityInfoBean.class.getClassLoader());
    }

    public SpecialSecurityInfoBean(Parcel in) {
        readFromParcel(in);
    }

    public SpecialSecurityInfoBean() {
    }

    public SecurityInfoBean getSecurityInfo() {
        return securityInfo;
    }

    public static final Parcelable.Creator<SpecialSecurityInfoBean> CREATOR = new Creator<SpecialSecurityInfoBean>() {

        @Override
        public SpecialSecurityInfoBean createFromParcel(Parcel source) {
            return new SpecialSecurityInfoBean(source);
        }

        @Override
        public SpecialSecurityInfoBean[] newArray(int size) {
            return new SpecialSecurityInfoBean[size];
        }
    };

}
