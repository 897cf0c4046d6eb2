package com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ProtocolInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankSignInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class InstallmentItem implements Parcelable {

    private String rate;
    private String finalPayAmount;
    private String instalments;
    private String payTypeCode;
    private String rcsCode;
    private String providerCode;
    private String signTypeFlag;
    private ProtocolInfo protocolInfo;
    private Promotion promotion;
    private String feeTips;
    private String installmentName;
    private String finalAmount;
    private String annualizedRateTips;
    private ArrayList<BankSignInfo> bankPropertyInfoList;
    private DealInfo dealInfo;
    private DealInfo entrustProtocolInfo;
    private boolean defaultSelect;
    private boolean hasPromotion;
    private String eachWareAmount;
    private String eachWareFee;
    private boolean serviceChargeTypeFalg;
    private String finalEachWareFee;
    private String overdraftCreditMsg;

    public InstallmentItem() {
    }

    protected InstallmentItem(Parcel in) {
        rate = in.readString();
        finalPayAmount = in.readString();
        instalments = in.readString();
        payTypeCode = in.readString();
        rcsCode = in.readString();
        providerCode = in.readString();
        signTypeFlag = in.readString();
        protocolInfo = in.readParcelable(ProtocolInfo.class.getClassLoader());
        promotion = in.readParcelable(Promotion.class.getClassLoader());
        feeTips = in.readString();
        installmentName = in.readString();
        finalAmount = in.readString();
        annualizedRateTips = in.readString();
        bankPropertyInfoList = in.createTypedArrayList(BankSignInfo.CREATOR);
        dealInfo = in.readParcelable(DealInfo.class.getClassLoader());
        entrustProtocolInfo = in.readParcelable(DealInfo.class.getClassLoader());
        defaultSelect = in.readByte() != 0;
        hasPromotion = in.readByte() != 0;
        eachWareAmount = in.readString();
        eachWareFee = in.readString();
        serviceChargeTypeFalg = in.readByte() != 0;
        finalEachWareFee = in.readString();
        overdraftCreditMsg = in.readString();
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public String getInstalments() {
        return instalments;
    }

    public void setInstalments(String instalments) {
        this.instalments = instalments;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getSignTypeFlag() {
        return signTypeFlag;
    }

    public void setSignTypeFlag(String signTypeFlag) {
        this.signTypeFlag = signTypeFlag;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public void setProtocolInfo(ProtocolInfo protocolInfo) {
        this.protocolInfo = protocolInfo;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public String getFeeTips() {
        return feeTips;
    }

    public void setFeeTips(String feeTips) {
        this.feeTips = feeTips;
    }

    public String getInstallmentName() {
        return installmentName;
    }

    public void setInstallmentName(String installmentName) {
        this.installmentName = installmentName;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getAnnualizedRateTips() {
        return annualizedRateTips;
    }

    public void setAnnualizedRateTips(String annualizedRateTips) {
        this.annualizedRateTips = annualizedRateTips;
    }

    public ArrayList<BankSignInfo> getBankPropertyInfoList() {
        return bankPropertyInfoList;
    }

    public void setBankPropertyInfoList(ArrayList<BankSignInfo> bankPropertyInfoList) {
        this.bankPropertyInfoList = bankPropertyInfoList;
    }

    public DealInfo getDealInfo() {
        return dealInfo;
    }

    public void setDealInfo(DealInfo dealInfo) {
        this.dealInfo = dealInfo;
    }

    public DealInfo getEntrustProtocolInfo() {
        return entrustProtocolInfo;
    }

    public void setEntrustProtocolInfo(DealInfo entrustProtocolInfo) {
        this.entrustProtocolInfo = entrustProtocolInfo;
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public boolean isHasPromotion() {
        return hasPromotion;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public String getEachWareAmount() {
        return eachWareAmount;
    }

    public void setEachWareAmount(String eachWareAmount) {
        this.eachWareAmount = eachWareAmount;
    }

    public String getEachWareFee() {
        return eachWareFee;
    }

    public void setEachWareFee(String eachWareFee) {
        this.eachWareFee = eachWareFee;
    }

    public boolean isServiceChargeTypeFalg() {
        return serviceChargeTypeFalg;
    }

    public void setServiceChargeTypeFalg(boolean serviceChargeTypeFalg) {
        this.serviceChargeTypeFalg = serviceChargeTypeFalg;
    }

    public String getFinalEachWareFee() {
        return finalEachWareFee;
    }

    public void setFinalEachWareFee(String finalEachWareFee) {
        this.finalEachWareFee = finalEachWareFee;
    }

    public String getOverdraftCreditMsg() {
        return overdraftCreditMsg;
    }

    public void setOverdraftCreditMsg(String overdraftCreditMsg) {
        this.overdraftCreditMsg = overdraftCreditMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rate);
        dest.writeString(finalPayAmount);
        dest.writeString(instalments);
        dest.writeString(payTypeCode);
        dest.writeString(rcsCode);
        dest.writeString(providerCode);
        dest.writeString(signTypeFlag);
        dest.writeParcelable(protocolInfo, flags);
        dest.writeParcelable(promotion, flags);
        dest.writeString(feeTips);
        dest.writeString(installmentName);
        dest.writeString(finalAmount);
        dest.writeString(annualizedRateTips);
        dest.writeTypedList(bankPropertyInfoList);
        dest.writeParcelable(dealInfo, flags);
        dest.writeParcelable(entrustProtocolInfo, flags);
        dest.writeByte((byte) (defaultSelect ? 1 : 0));
        dest.writeByte((byte) (hasPromotion ? 1 : 0));
        dest.writeString(eachWareAmount);
        dest.writeString(eachWareFee);
        dest.writeByte((byte) (serviceChargeTypeFalg ? 1 : 0));
        dest.writeString(finalEachWareFee);
        dest.writeString(overdraftCreditMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstallmentItem> CREATOR = new Creator<InstallmentItem>() {
        @Override
        public InstallmentItem createFromParcel(Parcel in) {
            return new InstallmentItem(in);
        }

        @Override
        public InstallmentItem[] newArray(int size) {
            return new InstallmentItem[size];
        }
    };
}
