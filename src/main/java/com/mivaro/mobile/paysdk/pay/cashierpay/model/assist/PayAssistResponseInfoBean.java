package com.mivaro.mobile.paysdk.pay.cashierpay.model.assist;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayAssistResponseInfoBean implements Parcelable {

    private SingleClickPayNewLeadInfo singleClickPayLeadInfo;

    public PayAssistResponseInfoBean() {
    }

    protected PayAssistResponseInfoBean(Parcel in) {
        singleClickPayLeadInfo = in.readParcelable(SingleClickPayNewLeadInfo.class.getClassLoader());
    }

    public SingleClickPayNewLeadInfo getSingleClickPayLeadInfo() {
        return singleClickPayLeadInfo;
    }

    public void setSingleClickPayLeadInfo(SingleClickPayNewLeadInfo singleClickPayLeadInfo) {
        this.singleClickPayLeadInfo = singleClickPayLeadInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(singleClickPayLeadInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayAssistResponseInfoBean> CREATOR = new Creator<PayAssistResponseInfoBean>() {
        @Override
        public PayAssistResponseInfoBean createFromParcel(Parcel in) {
            return new PayAssistResponseInfoBean(in);
        }

        @Override
        public PayAssistResponseInfoBean[] newArray(int size) {
            return new PayAssistResponseInfoBean[size];
        }
    };
}
