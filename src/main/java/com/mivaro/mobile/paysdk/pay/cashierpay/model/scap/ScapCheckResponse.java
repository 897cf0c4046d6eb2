package com.mivaro.mobile.paysdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class ScapCheckResponse implements Parcelable {

    private String certSmsSessionId;

    public ScapCheckResponse() {
    }

    protected ScapCheckResponse(Parcel in) {
        certSmsSessionId = in.readString();
    }

    public String getCertSmsSessionId() {
        return certSmsSessionId;
    }

    public void setCertSmsSessionId(String certSmsSessionId) {
        this.certSmsSessionId = certSmsSessionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certSmsSessionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScapCheckResponse> CREATOR = new Creator<ScapCheckResponse>() {
        @Override
        public ScapCheckResponse createFromParcel(Parcel in) {
            return new ScapCheckResponse(in);
        }

        @Override
        public ScapCheckResponse[] newArray(int size) {
            return new ScapCheckResponse[size];
        }
    };
}
