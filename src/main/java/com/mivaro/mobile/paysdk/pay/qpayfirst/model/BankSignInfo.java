package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quick-pay (add card) server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class BankSignInfo implements Parcelable {

    private String defultVale;
    private String elementKey;
    private String validateRule;

    public BankSignInfo() {
    }

    protected BankSignInfo(Parcel in) {
        defultVale = in.readString();
        elementKey = in.readString();
        validateRule = in.readString();
    }

    public String getDefultVale() {
        return defultVale;
    }

    public void setDefultVale(String defultVale) {
        this.defultVale = defultVale;
    }

    public String getElementKey() {
        return elementKey;
    }

    public void setElementKey(String elementKey) {
        this.elementKey = elementKey;
    }

    public String getValidateRule() {
        return validateRule;
    }

    public void setValidateRule(String validateRule) {
        this.validateRule = validateRule;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defultVale);
        dest.writeString(elementKey);
        dest.writeString(validateRule);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankSignInfo> CREATOR = new Creator<BankSignInfo>() {
        @Override
        public BankSignInfo createFromParcel(Parcel in) {
            return new BankSignInfo(in);
        }

        @Override
        public BankSignInfo[] newArray(int size) {
            return new BankSignInfo[size];
        }
    };
}
