package com.mivaro.mobile.paysdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class ScapApplyResponse implements Parcelable {

    private String cerReqId;
    private String sn;
    private String dn;

    public ScapApplyResponse() {
    }

    protected ScapApplyResponse(Parcel in) {
        cerReqId = in.readString();
        sn = in.readString();
        dn = in.readString();
    }

    public String getCerReqId() {
        return cerReqId;
    }

    public void setCerReqId(String cerReqId) {
        this.cerReqId = cerReqId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cerReqId);
        dest.writeString(sn);
        dest.writeString(dn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScapApplyResponse> CREATOR = new Creator<ScapApplyResponse>() {
        @Override
        public ScapApplyResponse createFromParcel(Parcel in) {
            return new ScapApplyResponse(in);
        }

        @Override
        public ScapApplyResponse[] newArray(int size) {
            return new ScapApplyResponse[size];
        }
    };
}
