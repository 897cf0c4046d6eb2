package com.mivaro.mobile.paysdk.pay.cashierpay.model.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayRecomChannelDocBean implements Parcelable {

    private String alterButtonDoc;
    private String alterRecommendDoc;

    public PayRecomChannelDocBean() {
    }

    protected PayRecomChannelDocBean(Parcel in) {
        alterButtonDoc = in.readString();
        alterRecommendDoc = in.readString();
    }

    public String getAlterButtonDoc() {
        return alterButtonDoc;
    }

    public void setAlterButtonDoc(String alterButtonDoc) {
        this.alterButtonDoc = alterButtonDoc;
    }

    public String getAlterRecommendDoc() {
        return alterRecommendDoc;
    }

    public void setAlterRecommendDoc(String alterRecommendDoc) {
        this.alterRecommendDoc = alterRecommendDoc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alterButtonDoc);
        dest.writeString(alterRecommendDoc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayRecomChannelDocBean> CREATOR = new Creator<PayRecomChannelDocBean>() {
        @Override
        public PayRecomChannelDocBean createFromParcel(Parcel in) {
            return new PayRecomChannelDocBean(in);
        }

        @Override
        public PayRecomChannelDocBean[] newArray(int size) {
            return new PayRecomChannelDocBean[size];
        }
    };
}
