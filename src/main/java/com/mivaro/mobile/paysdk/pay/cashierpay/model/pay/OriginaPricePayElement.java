package com.mivaro.mobile.paysdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class OriginaPricePayElement implements Parcelable {

    private String originaPriceTips;
    private String originaPrice;

    public OriginaPricePayElement() {
    }

    protected OriginaPricePayElement(Parcel in) {
        originaPriceTips = in.readString();
        originaPrice = in.readString();
    }

    public String getOriginaPriceTips() {
        return originaPriceTips;
    }

    public void setOriginaPriceTips(String originaPriceTips) {
        this.originaPriceTips = originaPriceTips;
    }

    public String getOriginaPrice() {
        return originaPrice;
    }

    public void setOriginaPrice(String originaPrice) {
        this.originaPrice = originaPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originaPriceTips);
        dest.writeString(originaPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OriginaPricePayElement> CREATOR = new Creator<OriginaPricePayElement>() {
        @Override
        public OriginaPricePayElement createFromParcel(Parcel in) {
            return new OriginaPricePayElement(in);
        }

        @Override
        public OriginaPricePayElement[] newArray(int size) {
            return new OriginaPricePayElement[size];
        }
    };
}
