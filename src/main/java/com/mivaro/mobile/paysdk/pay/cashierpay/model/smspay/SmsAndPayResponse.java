package com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.OriginaPricePayElement;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PayLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsInfo;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SmsAndPayResponse implements Parcelable {

    private String checkCvv2OrExpDateTips;
    private boolean needCvv2;
    private boolean needExpDate;
    private String payFailGoPayMsg;
    private String payFailGoPayButton;
    private String protocolProCopy;
    private String protocolTitle;
    private String protocolLink;
    private String payFailGoPayType;
    private String payFailGoPayPromotionMsg;
    private String payFailGoPayAmount;
    private String payFailGoPaySinglePayChannel;
    private String payFailGoPaySinglePayType;
    private String payFailGoPaySubtitle;
    private String payFailGoPaySubType;
    private String payFailGoPayOtherPay;
    private SmsInfo smsInfo;
    private boolean needPaySms;
    private String smsType;
    private String jotPayTip;
    private String jotPayAgreement;
    private PayLeadInfo leadInfo;
    private SingleClickPayNewLeadInfo singleClickPayLeadInfo;
    private String payOrderId;
    private String uuid;
    private String finalPayAmount;
    private UnfreezeInfo unfreezeInfo;
    private String paySuccessUrl;
    private boolean needCsiAntiFraud;
    private String csiAntiFraudMsg;
    private boolean needCsiAntiFraudAndFace;
    private String csiAntiFraudAndFaceMsg;
    private ValidateFaceElement validateFaceElement;
    private boolean needSms;
    private OriginaPricePayElement originaPricePayElement;
    private boolean switchPayModeNoPwd;
    private String payModeTips;
    private String switchPayModePrompt;
    private boolean bindSmsSwitch;
    private String needPayAgain;
    private String promotionFailTips;

    public SmsAndPayResponse() {
    }

    protected SmsAndPayResponse(Parcel in) {
        checkCvv2OrExpDateTips = in.readString();
        needCvv2 = in.readByte() != 0;
        needExpDate = in.readByte() != 0;
        payFailGoPayMsg = in.readString();
        payFailGoPayButton = in.readString();
        protocolProCopy = in.readString();
        protocolTitle = in.readString();
        protocolLink = in.readString();
        payFailGoPayType = in.readString();
        payFailGoPayPromotionMsg = in.readString();
        payFailGoPayAmount = in.readString();
        payFailGoPaySinglePayChannel = in.readString();
        payFailGoPaySinglePayType = in.readString();
        payFailGoPaySubtitle = in.readString();
        payFailGoPaySubType = in.readString();
        payFailGoPayOtherPay = in.readString();
        smsInfo = in.readParcelable(SmsInfo.class.getClassLoader());
        needPaySms = in.readByte() != 0;
        smsType = in.readString();
        jotPayTip = in.readString();
        jotPayAgreement = in.readString();
        leadInfo = in.readParcelable(PayLeadInfo.class.getClassLoader());
        singleClickPayLeadInfo = in.readParcelable(SingleClickPayNewLeadInfo.class.getClassLoader());
        payOrderId = in.readString();
        uuid = in.readString();
        finalPayAmount = in.readString();
        unfreezeInfo = in.readParcelable(UnfreezeInfo.class.getClassLoader());
        paySuccessUrl = in.readString();
        needCsiAntiFraud = in.readByte() != 0;
        csiAntiFraudMsg = in.readString();
        needCsiAntiFraudAndFace = in.readByte() != 0;
        csiAntiFraudAndFaceMsg = in.readString();
        validateFaceElement = in.readParcelable(ValidateFaceElement.class.getClassLoader());
        needSms = in.readByte() != 0;
        originaPricePayElement = in.readParcelable(OriginaPricePayElement.class.getClassLoader());
        switchPayModeNoPwd = in.readByte() != 0;
        payModeTips = in.readString();
        switchPayModePrompt = in.readString();
        bindSmsSwitch = in.readByte() != 0;
        needPayAgain = in.readString();
        promotionFailTips = in.readString();
    }

    public String getCheckCvv2OrExpDateTips() {
        return checkCvv2OrExpDateTips;
    }

    public void setCheckCvv2OrExpDateTips(String checkCvv2OrExpDateTips) {
        this.checkCvv2OrExpDateTips = checkCvv2OrExpDateTips;
    }

    public boolean isNeedCvv2() {
        return needCvv2;
    }

    public void setNeedCvv2(boolean needCvv2) {
        this.needCvv2 = needCvv2;
    }

    public boolean isNeedExpDate() {
        return needExpDate;
    }

    public void setNeedExpDate(boolean needExpDate) {
        this.needExpDate = needExpDate;
    }

    public String getPayFailGoPayMsg() {
        return payFailGoPayMsg;
    }

    public void setPayFailGoPayMsg(String payFailGoPayMsg) {
        this.payFailGoPayMsg = payFailGoPayMsg;
    }

    public String getPayFailGoPayButton() {
        return payFailGoPayButton;
    }

    public void setPayFailGoPayButton(String payFailGoPayButton) {
        this.payFailGoPayButton = payFailGoPayButton;
    }

    public String getProtocolProCopy() {
        return protocolProCopy;
    }

    public void setProtocolProCopy(String protocolProCopy) {
        this.protocolProCopy = protocolProCopy;
    }

    public String getProtocolTitle() {
        return protocolTitle;
    }

    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    public String getProtocolLink() {
        return protocolLink;
    }

    public void setProtocolLink(String protocolLink) {
        this.protocolLink = protocolLink;
    }

    public String getPayFailGoPayType() {
        return payFailGoPayType;
    }

    public void setPayFailGoPayType(String payFailGoPayType) {
        this.payFailGoPayType = payFailGoPayType;
    }

    public String getPayFailGoPayPromotionMsg() {
        return payFailGoPayPromotionMsg;
    }

    public void setPayFailGoPayPromotionMsg(String payFailGoPayPromotionMsg) {
        this.payFailGoPayPromotionMsg = payFailGoPayPromotionMsg;
    }

    public String getPayFailGoPayAmount() {
        return payFailGoPayAmount;
    }

    public void setPayFailGoPayAmount(String payFailGoPayAmount) {
        this.payFailGoPayAmount = payFailGoPayAmount;
    }

    public String getPayFailGoPaySinglePayChannel() {
        return payFailGoPaySinglePayChannel;
    }

    public void setPayFailGoPaySinglePayChannel(String payFailGoPaySinglePayChannel) {
        this.payFailGoPaySinglePayChannel = payFailGoPaySinglePayChannel;
    }

    public String getPayFailGoPaySinglePayType() {
        return payFailGoPaySinglePayType;
    }

    public void setPayFailGoPaySinglePayType(String payFailGoPaySinglePayType) {
        this.payFailGoPaySinglePayType = payFailGoPaySinglePayType;
    }

    public String getPayFailGoPaySubtitle() {
        return payFailGoPaySubtitle;
    }

    public void setPayFailGoPaySubtitle(String payFailGoPaySubtitle) {
        this.payFailGoPaySubtitle = payFailGoPaySubtitle;
    }

    public String getPayFailGoPaySubType() {
        return payFailGoPaySubType;
    }

    public void setPayFailGoPaySubType(String payFailGoPaySubType) {
        this.payFailGoPaySubType = payFailGoPaySubType;
    }

    public String getPayFailGoPayOtherPay() {
        return payFailGoPayOtherPay;
    }

    public void setPayFailGoPayOtherPay(String payFailGoPayOtherPay) {
        this.payFailGoPayOtherPay = payFailGoPayOtherPay;
    }

    public SmsInfo getSmsInfo() {
        return smsInfo;
    }

    public void setSmsInfo(SmsInfo smsInfo) {
        this.smsInfo = smsInfo;
    }

    public boolean isNeedPaySms() {
        return needPaySms;
    }

    public void setNeedPaySms(boolean needPaySms) {
        this.needPaySms = needPaySms;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getJotPayTip() {
        return jotPayTip;
    }

    public void setJotPayTip(String jotPayTip) {
        this.jotPayTip = jotPayTip;
    }

    public String getJotPayAgreement() {
        return jotPayAgreement;
    }

    public void setJotPayAgreement(String jotPayAgreement) {
        this.jotPayAgreement = jotPayAgreement;
    }

    public PayLeadInfo getLeadInfo() {
        return leadInfo;
    }

    public void setLeadInfo(PayLeadInfo leadInfo) {
        this.leadInfo = leadInfo;
    }

    public SingleClickPayNewLeadInfo getSingleClickPayLeadInfo() {
        return singleClickPayLeadInfo;
    }

    public void setSingleClickPayLeadInfo(SingleClickPayNewLeadInfo singleClickPayLeadInfo) {
        this.singleClickPayLeadInfo = singleClickPayLeadInfo;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public void setPaySuccessUrl(String paySuccessUrl) {
        this.paySuccessUrl = paySuccessUrl;
    }

    public boolean isNeedCsiAntiFraud() {
        return needCsiAntiFraud;
    }

    public void setNeedCsiAntiFraud(boolean needCsiAntiFraud) {
        this.needCsiAntiFraud = needCsiAntiFraud;
    }

    public String getCsiAntiFraudMsg() {
        return csiAntiFraudMsg;
    }

    public void setCsiAntiFraudMsg(String csiAntiFraudMsg) {
        this.csiAntiFraudMsg = csiAntiFraudMsg;
    }

    public boolean isNeedCsiAntiFraudAndFace() {
        return needCsiAntiFraudAndFace;
    }

    public void setNeedCsiAntiFraudAndFace(boolean needCsiAntiFraudAndFace) {
        this.needCsiAntiFraudAndFace = needCsiAntiFraudAndFace;
    }

    public String getCsiAntiFraudAndFaceMsg() {
        return csiAntiFraudAndFaceMsg;
    }

    public void setCsiAntiFraudAndFaceMsg(String csiAntiFraudAndFaceMsg) {
        this.csiAntiFraudAndFaceMsg = csiAntiFraudAndFaceMsg;
    }

    public ValidateFaceElement getValidateFaceElement() {
        return validateFaceElement;
    }

    public void setValidateFaceElement(ValidateFaceElement validateFaceElement) {
        this.validateFaceElement = validateFaceElement;
    }

    public boolean isNeedSms() {
        return needSms;
    }

    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    public OriginaPricePayElement getOriginaPricePayElement() {
        return originaPricePayElement;
    }

    public void setOriginaPricePayElement(OriginaPricePayElement originaPricePayElement) {
        this.originaPricePayElement = originaPricePayElement;
    }

    public boolean isSwitchPayModeNoPwd() {
        return switchPayModeNoPwd;
    }

    public void setSwitchPayModeNoPwd(boolean switchPayModeNoPwd) {
        this.switchPayModeNoPwd = switchPayModeNoPwd;
    }

    public String getPayModeTips() {
        return payModeTips;
    }

    public void setPayModeTips(String payModeTips) {
        this.payModeTips = payModeTips;
    }

    public String getSwitchPayModePrompt() {
        return switchPayModePrompt;
    }

    public void setSwitchPayModePrompt(String switchPayModePrompt) {
        this.switchPayModePrompt = switchPayModePrompt;
    }

    public boolean isBindSmsSwitch() {
        return bindSmsSwitch;
    }

    public void setBindSmsSwitch(boolean bindSmsSwitch) {
        this.bindSmsSwitch = bindSmsSwitch;
    }

    public String getNeedPayAgain() {
        return needPayAgain;
    }

    public void setNeedPayAgain(String needPayAgain) {
        this.needPayAgain = needPayAgain;
    }

    public String getPromotionFailTips() {
        return promotionFailTips;
    }

    public void setPromotionFailTips(String promotionFailTips) {
        this.promotionFailTips = promotionFailTips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkCvv2OrExpDateTips);
        dest.writeByte((byte) (needCvv2 ? 1 : 0));
        dest.writeByte((byte) (needExpDate ? 1 : 0));
        dest.writeString(payFailGoPayMsg);
        dest.writeString(payFailGoPayButton);
        dest.writeString(protocolProCopy);
        dest.writeString(protocolTitle);
        dest.writeString(protocolLink);
        dest.writeString(payFailGoPayType);
        dest.writeString(payFailGoPayPromotionMsg);
        dest.writeString(payFailGoPayAmount);
        dest.writeString(payFailGoPaySinglePayChannel);
        dest.writeString(payFailGoPaySinglePayType);
        dest.writeString(payFailGoPaySubtitle);
        dest.writeString(payFailGoPaySubType);
        dest.writeString(payFailGoPayOtherPay);
        dest.writeParcelable(smsInfo, flags);
        dest.writeByte((byte) (needPaySms ? 1 : 0));
        dest.writeString(smsType);
        dest.writeString(jotPayTip);
        dest.writeString(jotPayAgreement);
        dest.writeParcelable(leadInfo, flags);
        dest.writeParcelable(singleClickPayLeadInfo, flags);
        dest.writeString(payOrderId);
        dest.writeString(uuid);
        dest.writeString(finalPayAmount);
        dest.writeParcelable(unfreezeInfo, flags);
        dest.writeString(paySuccessUrl);
        dest.writeByte((byte) (needCsiAntiFraud ? 1 : 0));
        dest.writeString(csiAntiFraudMsg);
        dest.writeByte((byte) (needCsiAntiFraudAndFace ? 1 : 0));
        dest.writeString(csiAntiFraudAndFaceMsg);
        dest.writeParcelable(validateFaceElement, flags);
        dest.writeByte((byte) (needSms ? 1 : 0));
        dest.writeParcelable(originaPricePayElement, flags);
        dest.writeByte((byte) (switchPayModeNoPwd ? 1 : 0));
        dest.writeString(payModeTips);
        dest.writeString(switchPayModePrompt);
        dest.writeByte((byte) (bindSmsSwitch ? 1 : 0));
        dest.writeString(needPayAgain);
        dest.writeString(promotionFailTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmsAndPayResponse> CREATOR = new Creator<SmsAndPayResponse>() {
        @Override
        public SmsAndPayResponse createFromParcel(Parcel in) {
            return new SmsAndPayResponse(in);
        }

        @Override
        public SmsAndPayResponse[] newArray(int size) {
            return new SmsAndPayResponse[size];
        }
    };
}
