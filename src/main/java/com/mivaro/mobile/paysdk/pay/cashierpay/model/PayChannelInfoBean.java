package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.LoanPayMentInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.recommend.PayRecomChannelInfoBean;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class PayChannelInfoBean implements Parcelable, Comparable<PayChannelInfoBean> {

    private Promotion promotion;
    private String payTypeCode;
    private Promotion rxfPromotion;
    private boolean isUsable;
    private boolean canInstallment;
    private boolean supportQuickPayInstallment;
    private String installments;
    private QpayStamp qpayStamp;
    private String tips;
    private String dayLimit;
    private String singleLimit;
    private String name;
    private String highlightTips;
    private String bofNoUseReason;
    private String bofNoUseButton;
    private String payModeRedPointFlag;
    private String bankNotice;
    private String balance;
    private String consumeAmount;
    private String finalPayAmount;
    private String rcsCode;
    private String payChannelCode;
    private String providerCode;
    private String payChannelIdx;
    private String rxfPayMoney;
    private boolean overSeaNeedRealAuth;
    private LoanPayMentInfo loanPayMentInfo;
    private String protocolUrl;
    private boolean showFlag;
    private String personalLoanProtocol;
    private ProtocolInfo protocolInfo;
    private PayRecomChannelInfoBean alterPayModeInfo;
    private InstallmentItem installmentInfo;
    private String rxfTag;
    private boolean supportInstallments;
    private String installmentsName;
    private String freePwdDoc;
    private String ifNeedPayPwd;
    private String authCode;
    private String rate;
    private boolean isChecked;

    public PayChannelInfoBean() {
    }

    protected PayChannelInfoBean(Parcel in) {
        promotion = in.readParcelable(Promotion.class.getClassLoader());
        payTypeCode = in.readString();
        rxfPromotion = in.readParcelable(Promotion.class.getClassLoader());
        isUsable = in.readByte() != 0;
        canInstallment = in.readByte() != 0;
        supportQuickPayInstallment = in.readByte() != 0;
        installments = in.readString();
        qpayStamp = in.readParcelable(QpayStamp.class.getClassLoader());
        tips = in.readString();
        dayLimit = in.readString();
        singleLimit = in.readString();
        name = in.readString();
        highlightTips = in.readString();
        bofNoUseReason = in.readString();
        bofNoUseButton = in.readString();
        payModeRedPointFlag = in.readString();
        bankNotice = in.readString();
        balance = in.readString();
        consumeAmount = in.readString();
        finalPayAmount = in.readString();
        rcsCode = in.readString();
        payChannelCode = in.readString();
        providerCode = in.readString();
        payChannelIdx = in.readString();
        rxfPayMoney = in.readString();
        overSeaNeedRealAuth = in.readByte() != 0;
        loanPayMentInfo = in.readParcelable(LoanPayMentInfo.class.getClassLoader());
        protocolUrl = in.readString();
        showFlag = in.readByte() != 0;
        personalLoanProtocol = in.readString();
        protocolInfo = in.readParcelable(ProtocolInfo.class.getClassLoader());
        alterPayModeInfo = in.readParcelable(PayRecomChannelInfoBean.class.getClassLoader());
        installmentInfo = in.readParcelable(InstallmentItem.class.getClassLoader());
        rxfTag = in.readString();
        supportInstallments = in.readByte() != 0;
        installmentsName = in.readString();
        freePwdDoc = in.readString();
        ifNeedPayPwd = in.readString();
        authCode = in.readString();
        rate = in.readString();
        isChecked = in.readByte() != 0;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public Promotion getRxfPromotion() {
        return rxfPromotion;
    }

    public void setRxfPromotion(Promotion rxfPromotion) {
        this.rxfPromotion = rxfPromotion;
    }

    public boolean isIsUsable() {
        return isUsable;
    }

    public void setIsUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    public boolean isCanInstallment() {
        return canInstallment;
    }

    public void setCanInstallment(boolean canInstallment) {
        this.canInstallment = canInstallment;
    }

    public boolean isSupportQuickPayInstallment() {
        return supportQuickPayInstallment;
    }

    public void setSupportQuickPayInstallment(boolean supportQuickPayInstallment) {
        this.supportQuickPayInstallment = supportQuickPayInstallment;
    }

    public String getInstallments() {
        return installments;
    }

    public void setInstallments(String installments) {
        this.installments = installments;
    }

    public QpayStamp getQpayStamp() {
        return qpayStamp;
    }

    public void setQpayStamp(QpayStamp qpayStamp) {
        this.qpayStamp = qpayStamp;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHighlightTips() {
        return highlightTips;
    }

    public void setHighlightTips(String highlightTips) {
        this.highlightTips = highlightTips;
    }

    public String getBofNoUseReason() {
        return bofNoUseReason;
    }

    public void setBofNoUseReason(String bofNoUseReason) {
        this.bofNoUseReason = bofNoUseReason;
    }

    public String getBofNoUseButton() {
        return bofNoUseButton;
    }

    public void setBofNoUseButton(String bofNoUseButton) {
        this.bofNoUseButton = bofNoUseButton;
    }

    public String getPayModeRedPointFlag() {
        return payModeRedPointFlag;
    }

    public void setPayModeRedPointFlag(String payModeRedPointFlag) {
        this.payModeRedPointFlag = payModeRedPointFlag;
    }

    public String getBankNotice() {
        return bankNotice;
    }

    public void setBankNotice(String bankNotice) {
        this.bankNotice = bankNotice;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(String consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getPayChannelIdx() {
        return payChannelIdx;
    }

    public void setPayChannelIdx(String payChannelIdx) {
        this.payChannelIdx = payChannelIdx;
    }

    public String getRxfPayMoney() {
        return rxfPayMoney;
    }

    public void setRxfPayMoney(String rxfPayMoney) {
        this.rxfPayMoney = rxfPayMoney;
    }

    public boolean isOverSeaNeedRealAuth() {
        return overSeaNeedRealAuth;
    }

    public void setOverSeaNeedRealAuth(boolean overSeaNeedRealAuth) {
        this.overSeaNeedRealAuth = overSeaNeedRealAuth;
    }

    public LoanPayMentInfo getLoanPayMentInfo() {
        return loanPayMentInfo;
    }

    public void setLoanPayMentInfo(LoanPayMentInfo loanPayMentInfo) {
        this.loanPayMentInfo = loanPayMentInfo;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public String getPersonalLoanProtocol() {
        return personalLoanProtocol;
    }

    public void setPersonalLoanProtocol(String personalLoanProtocol) {
        this.personalLoanProtocol = personalLoanProtocol;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public void setProtocolInfo(ProtocolInfo protocolInfo) {
        this.protocolInfo = protocolInfo;
    }

    public PayRecomChannelInfoBean getAlterPayModeInfo() {
        return alterPayModeInfo;
    }

    public void setAlterPayModeInfo(PayRecomChannelInfoBean alterPayModeInfo) {
        this.alterPayModeInfo = alterPayModeInfo;
    }

    public InstallmentItem getInstallmentInfo() {
        return installmentInfo;
    }

    public void setInstallmentInfo(InstallmentItem installmentInfo) {
        this.installmentInfo = installmentInfo;
    }

    public String getRxfTag() {
        return rxfTag;
    }

    public void setRxfTag(String rxfTag) {
        this.rxfTag = rxfTag;
    }

    public boolean isSupportInstallments() {
        return supportInstallments;
    }

    public void setSupportInstallments(boolean supportInstallments) {
        this.supportInstallments = supportInstallments;
    }

    public String getInstallmentsName() {
        return installmentsName;
    }

    public void setInstallmentsName(String installmentsName) {
        this.installmentsName = installmentsName;
    }

    public String getFreePwdDoc() {
        return freePwdDoc;
    }

    public void setFreePwdDoc(String freePwdDoc) {
        this.freePwdDoc = freePwdDoc;
    }

    public String getIfNeedPayPwd() {
        return ifNeedPayPwd;
    }

    public void setIfNeedPayPwd(String ifNeedPayPwd) {
        this.ifNeedPayPwd = ifNeedPayPwd;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Usable channels come before unusable ones; otherwise the server order is kept.
     */
    @Override
    public int compareTo(PayChannelInfoBean other) {
        return Boolean.compare(!isUsable, !other.isUsable);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(promotion, flags);
        dest.writeString(payTypeCode);
        dest.writeParcelable(rxfPromotion, flags);
        dest.writeByte((byte) (isUsable ? 1 : 0));
        dest.writeByte((byte) (canInstallment ? 1 : 0));
        dest.writeByte((byte) (supportQuickPayInstallment ? 1 : 0));
        dest.writeString(installments);
        dest.writeParcelable(qpayStamp, flags);
        dest.writeString(tips);
        dest.writeString(dayLimit);
        dest.writeString(singleLimit);
        dest.writeString(name);
        dest.writeString(highlightTips);
        dest.writeString(bofNoUseReason);
        dest.writeString(bofNoUseButton);
        dest.writeString(payModeRedPointFlag);
        dest.writeString(bankNotice);
        dest.writeString(balance);
        dest.writeString(consumeAmount);
        dest.writeString(finalPayAmount);
        dest.writeString(rcsCode);
        dest.writeString(payChannelCode);
        dest.writeString(providerCode);
        dest.writeString(payChannelIdx);
        dest.writeString(rxfPayMoney);
        dest.writeByte((byte) (overSeaNeedRealAuth ? 1 : 0));
        dest.writeParcelable(loanPayMentInfo, flags);
        dest.writeString(protocolUrl);
        dest.writeByte((byte) (showFlag ? 1 : 0));
        dest.writeString(personalLoanProtocol);
        dest.writeParcelable(protocolInfo, flags);
        dest.writeParcelable(alterPayModeInfo, flags);
        dest.writeParcelable(installmentInfo, flags);
        dest.writeString(rxfTag);
        dest.writeByte((byte) (supportInstallments ? 1 : 0));
        dest.writeString(installmentsName);
        dest.writeString(freePwdDoc);
        dest.writeString(ifNeedPayPwd);
        dest.writeString(authCode);
        dest.writeString(rate);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayChannelInfoBean> CREATOR = new Creator<PayChannelInfoBean>() {
        @Override
        public PayChannelInfoBean createFromParcel(Parcel in) {
            return new PayChannelInfoBean(in);
        }

        @Override
        public PayChannelInfoBean[] newArray(int size) {
            return new PayChannelInfoBean[size];
        }
    };
}
