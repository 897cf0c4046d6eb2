package com.mivaro.mobile.paysdk.pay.cashierpay.model.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayRecomChannelInfoBean implements Parcelable {

    private boolean alterPayModeFlag;
    private String installment;

    public PayRecomChannelInfoBean() {
    }

    protected PayRecomChannelInfoBean(Parcel in) {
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

    public static final Creator<PayRecomChannelInfoBean> CREATOR = new Creator<PayRecomChannelInfoBean>() {
        @Override
        public PayRecomChannelInfoBean createFromParcel(Parcel in) {
            return new PayRecomChannelInfoBean(in);
        }

        @Override
        public PayRecomChannelInfoBean[] newArray(int size) {
            return new PayRecomChannelInfoBean[size];
        }
    };
}
