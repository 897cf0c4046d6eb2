package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import java.util.ArrayList;

/**
 * Quick-pay (add card) server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class CardBinCheck implements Parcelable {

    private String payChannelCode;
    private String payTypeCode;
    private String providerCode;
    private String rcsCode;
    private String bankName;
    private String cardType;
    private String finalPayAmount;
    private UnfreezeInfo unfreezeInfo;
    private String signTypeFlag;
    private String guideSignDoc;
    private String increaseLimitDoc;
    private DealInfo dealInfo;
    private DealInfo entrustProtocolInfo;
    private String activityNameTemp;
    private String activityDetailTemp;
    private Promotion promotion;
    private String cardNo;
    private boolean supportQuickPayInstallment;
    private String cardTypeCn;
    private String bankIconUrl;
    private ArrayList<BankSignInfo> bankPropertyInfoList;
    private DealInfo singlePayDealInfo;
    private String needSnbDeal;
    private String snbDealDefault;
    private DealInfo snbDealInfo;
    private String bankPhoneLink;
    private String disclaimer;
    private boolean readOnly;
    private String bankCardTips;
    private boolean hasPromotion;
    private ArrayList<InstallmentItem> installmentInfos;

    public CardBinCheck() {
    }

    protected CardBinCheck(Parcel in) {
        payChannelCode = in.readString();
        payTypeCode = in.readString();
        providerCode = in.readString();
        rcsCode = in.readString();
        bankName = in.readString();
        cardType = in.readString();
        finalPayAmount = in.readString();
        unfreezeInfo = in.readParcelable(UnfreezeInfo.class.getClassLoader());
        signTypeFlag = in.readString();
        guideSignDoc = in.readString();
        increaseLimitDoc = in.readString();
        dealInfo = in.readParcelable(DealInfo.class.getClassLoader());
        entrustProtocolInfo = in.readParcelable(DealInfo.class.getClassLoader());
        activityNameTemp = in.readString();
        activityDetailTemp = in.readString();
        promotion = in.readParcelable(Promotion.class.getClassLoader());
        cardNo = in.readString();
        supportQuickPayInstallment = in.readByte() != 0;
        cardTypeCn = in.readString();
        bankIconUrl = in.readString();
        bankPropertyInfoList = in.createTypedArrayList(BankSignInfo.CREATOR);
        singlePayDealInfo = in.readParcelable(DealInfo.class.getClassLoader());
        needSnbDeal = in.readString();
        snbDealDefault = in.readString();
        snbDealInfo = in.readParcelable(DealInfo.class.getClassLoader());
        bankPhoneLink = in.readString();
        disclaimer = in.readString();
        readOnly = in.readByte() != 0;
        bankCardTips = in.readString();
        hasPromotion = in.readByte() != 0;
        installmentInfos = in.createTypedArrayList(InstallmentItem.CREATOR);
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public UnfreezeInfo getUnfreezeInfo() {
        return unfreezeInfo;
    }

    public void setUnfreezeInfo(UnfreezeInfo unfreezeInfo) {
        this.unfreezeInfo = unfreezeInfo;
    }

    public String getSignTypeFlag() {
        return signTypeFlag;
    }

    public void setSignTypeFlag(String signTypeFlag) {
        this.signTypeFlag = signTypeFlag;
    }

    public String getGuideSignDoc() {
        return guideSignDoc;
    }

    public void setGuideSignDoc(String guideSignDoc) {
        this.guideSignDoc = guideSignDoc;
    }

    public String getIncreaseLimitDoc() {
        return increaseLimitDoc;
    }

    public void setIncreaseLimitDoc(String increaseLimitDoc) {
        this.increaseLimitDoc = increaseLimitDoc;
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

    public String getActivityNameTemp() {
        return activityNameTemp;
    }

    public void setActivityNameTemp(String activityNameTemp) {
        this.activityNameTemp = activityNameTemp;
    }

    public String getActivityDetailTemp() {
        return activityDetailTemp;
    }

    public void setActivityDetailTemp(String activityDetailTemp) {
        this.activityDetailTemp = activityDetailTemp;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean isSupportQuickPayInstallment() {
        return supportQuickPayInstallment;
    }

    public void setSupportQuickPayInstallment(boolean supportQuickPayInstallment) {
        this.supportQuickPayInstallment = supportQuickPayInstallment;
    }

    public String getCardTypeCn() {
        return cardTypeCn;
    }

    public void setCardTypeCn(String cardTypeCn) {
        this.cardTypeCn = cardTypeCn;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public ArrayList<BankSignInfo> getBankPropertyInfoList() {
        return bankPropertyInfoList;
    }

    public void setBankPropertyInfoList(ArrayList<BankSignInfo> bankPropertyInfoList) {
        this.bankPropertyInfoList = bankPropertyInfoList;
    }

    public DealInfo getSinglePayDealInfo() {
        return singlePayDealInfo;
    }

    public void setSinglePayDealInfo(DealInfo singlePayDealInfo) {
        this.singlePayDealInfo = singlePayDealInfo;
    }

    public String getNeedSnbDeal() {
        return needSnbDeal;
    }

    public void setNeedSnbDeal(String needSnbDeal) {
        this.needSnbDeal = needSnbDeal;
    }

    public String getSnbDealDefault() {
        return snbDealDefault;
    }

    public void setSnbDealDefault(String snbDealDefault) {
        this.snbDealDefault = snbDealDefault;
    }

    public DealInfo getSnbDealInfo() {
        return snbDealInfo;
    }

    public void setSnbDealInfo(DealInfo snbDealInfo) {
        this.snbDealInfo = snbDealInfo;
    }

    public String getBankPhoneLink() {
        return bankPhoneLink;
    }

    public void setBankPhoneLink(String bankPhoneLink) {
        this.bankPhoneLink = bankPhoneLink;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getBankCardTips() {
        return bankCardTips;
    }

    public void setBankCardTips(String bankCardTips) {
        this.bankCardTips = bankCardTips;
    }

    public boolean isHasPromotion() {
        return hasPromotion;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public ArrayList<InstallmentItem> getInstallmentInfos() {
        return installmentInfos;
    }

    public void setInstallmentInfos(ArrayList<InstallmentItem> installmentInfos) {
        this.installmentInfos = installmentInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payChannelCode);
        dest.writeString(payTypeCode);
        dest.writeString(providerCode);
        dest.writeString(rcsCode);
        dest.writeString(bankName);
        dest.writeString(cardType);
        dest.writeString(finalPayAmount);
        dest.writeParcelable(unfreezeInfo, flags);
        dest.writeString(signTypeFlag);
        dest.writeString(guideSignDoc);
        dest.writeString(increaseLimitDoc);
        dest.writeParcelable(dealInfo, flags);
        dest.writeParcelable(entrustProtocolInfo, flags);
        dest.writeString(activityNameTemp);
        dest.writeString(activityDetailTemp);
        dest.writeParcelable(promotion, flags);
        dest.writeString(cardNo);
        dest.writeByte((byte) (supportQuickPayInstallment ? 1 : 0));
        dest.writeString(cardTypeCn);
        dest.writeString(bankIconUrl);
        dest.writeTypedList(bankPropertyInfoList);
        dest.writeParcelable(singlePayDealInfo, flags);
        dest.writeString(needSnbDeal);
        dest.writeString(snbDealDefault);
        dest.writeParcelable(snbDealInfo, flags);
        dest.writeString(bankPhoneLink);
        dest.writeString(disclaimer);
        dest.writeByte((byte) (readOnly ? 1 : 0));
        dest.writeString(bankCardTips);
        dest.writeByte((byte) (hasPromotion ? 1 : 0));
        dest.writeTypedList(installmentInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardBinCheck> CREATOR = new Creator<CardBinCheck>() {
        @Override
        public CardBinCheck createFromParcel(Parcel in) {
            return new CardBinCheck(in);
        }

        @Override
        public CardBinCheck[] newArray(int size) {
            return new CardBinCheck[size];
        }
    };
}
