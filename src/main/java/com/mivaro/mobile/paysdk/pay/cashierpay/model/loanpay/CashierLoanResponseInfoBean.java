package com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ChangePwdInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SecurityInfoBean;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class CashierLoanResponseInfoBean implements Parcelable {

    private String payModeKey;
    private OrderInfoBean orderInfo;
    private String simplePass;
    private SecurityInfoBean security;
    private boolean fingerprint;
    private String fingerPrintToken;
    private String ifaaServerResponse;
    private boolean showResetPayPwd;
    private ChangePwdInfo changePwdInfo;
    private String operationTokenNo;
    private ArrayList<AccountInfoBean> eppAccountUserInfoList;

    public CashierLoanResponseInfoBean() {
    }

    protected CashierLoanResponseInfoBean(Parcel in) {
        payModeKey = in.readString();
        orderInfo = in.readParcelable(OrderInfoBean.class.getClassLoader());
        simplePass = in.readString();
        security = in.readParcelable(SecurityInfoBean.class.getClassLoader());
        fingerprint = in.readByte() != 0;
        fingerPrintToken = in.readString();
        ifaaServerResponse = in.readString();
        showResetPayPwd = in.readByte() != 0;
        changePwdInfo = in.readParcelable(ChangePwdInfo.class.getClassLoader());
        operationTokenNo = in.readString();
        eppAccountUserInfoList = in.createTypedArrayList(AccountInfoBean.CREATOR);
    }

    public String getPayModeKey() {
        return payModeKey;
    }

    public void setPayModeKey(String payModeKey) {
        this.payModeKey = payModeKey;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getSimplePass() {
        return simplePass;
    }

    public void setSimplePass(String simplePass) {
        this.simplePass = simplePass;
    }

    public SecurityInfoBean getSecurity() {
        return security;
    }

    public void setSecurity(SecurityInfoBean security) {
        this.security = security;
    }

    public boolean isFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(boolean fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getFingerPrintToken() {
        return fingerPrintToken;
    }

    public void setFingerPrintToken(String fingerPrintToken) {
        this.fingerPrintToken = fingerPrintToken;
    }

    public String getIfaaServerResponse() {
        return ifaaServerResponse;
    }

    public void setIfaaServerResponse(String ifaaServerResponse) {
        this.ifaaServerResponse = ifaaServerResponse;
    }

    public boolean isShowResetPayPwd() {
        return showResetPayPwd;
    }

    public void setShowResetPayPwd(boolean showResetPayPwd) {
        this.showResetPayPwd = showResetPayPwd;
    }

    public ChangePwdInfo getChangePwdInfo() {
        return changePwdInfo;
    }

    public void setChangePwdInfo(ChangePwdInfo changePwdInfo) {
        this.changePwdInfo = changePwdInfo;
    }

    public String getOperationTokenNo() {
        return operationTokenNo;
    }

    public void setOperationTokenNo(String operationTokenNo) {
        this.operationTokenNo = operationTokenNo;
    }

    public ArrayList<AccountInfoBean> getEppAccountUserInfoList() {
        return eppAccountUserInfoList;
    }

    public void setEppAccountUserInfoList(ArrayList<AccountInfoBean> eppAccountUserInfoList) {
        this.eppAccountUserInfoList = eppAccountUserInfoList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payModeKey);
        dest.writeParcelable(orderInfo, flags);
        dest.writeString(simplePass);
        dest.writeParcelable(security, flags);
        dest.writeByte((byte) (fingerprint ? 1 : 0));
        dest.writeString(fingerPrintToken);
        dest.writeString(ifaaServerResponse);
        dest.writeByte((byte) (showResetPayPwd ? 1 : 0));
        dest.writeParcelable(changePwdInfo, flags);
        dest.writeString(operationTokenNo);
        dest.writeTypedList(eppAccountUserInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashierLoanResponseInfoBean> CREATOR = new Creator<CashierLoanResponseInfoBean>() {
        @Override
        public CashierLoanResponseInfoBean createFromParcel(Parcel in) {
            return new CashierLoanResponseInfoBean(in);
        }

        @Override
        public CashierLoanResponseInfoBean[] newArray(int size) {
            return new CashierLoanResponseInfoBean[size];
        }
    };
}
