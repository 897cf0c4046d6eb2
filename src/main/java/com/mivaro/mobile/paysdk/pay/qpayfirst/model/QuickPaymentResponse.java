package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.OriginaPricePayElement;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PayLeadInfo;

/**
 * Quick-pay (add card) server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class QuickPaymentResponse implements Parcelable {

    private String checkCvv2OrExpDateTips;
    private boolean needCvv2;
    private boolean needExpDate;
    private String payOrderId;
    private String paySuccessUrl;
    private UnfreezeInfo unfreezeInfo;
    private boolean needCsiAntiFraudAndFace;
    private String csiAntiFraudAndFaceMsg;
    private ValidateFaceElement validateFaceElement;
    private OriginaPricePayElement originaPricePayElement;
    private boolean needCsiAntiFraud;
    private String csiAntiFraudMsg;
    private boolean needPaySms;
    private PayLeadInfo leadInfo;
    private String completeUserInfoSwitch;
    private boolean bindSmsSwitch;
    private String salesDesc;
    private boolean leadJotPay;
    private String jotPayTip;
    private String jotPayAgreement;
    private String needPayAgain;
    private String promotionFailTips;
    private String uuid;
    private String finalPayAmount;
    private SingleClickPayNewLeadInfo singleClickPayLeadInfo;

    public QuickPaymentResponse() {
    }

    protected QuickPaymentResponse(Parcel in) {
        checkCvv2OrExpDateTips = in.readString();
        needCvv2 = in.readByte() != 0;
        needExpDate = in.readByte() != 0;
        payOrderId = in.readString();
        paySuccessUrl = in.readString();
        unfreezeInfo = in.readParcelable(UnfreezeInfo.class.getClassLoader());
        needCsiAntiFraudAndFace = in.readByte() != 0;
        csiAntiFraudAndFaceMsg = in.readString();
        validateFaceElement = in.readParcelable(ValidateFaceElement.class.getClassLoader());
        originaPricePayElement = in.readParcelable(OriginaPricePayElement.class.getClassLoader());
        needCsiAntiFraud = in.readByte() != 0;
        csiAntiFraudMsg = in.readString();
        needPaySms = in.readByte() != 0;
        leadInfo = in.readParcelable(PayLeadInfo.class.getClassLoader());
        completeUserInfoSwitch = in.readString();
        bindSmsSwitch = in.readByte() != 0;
        salesDesc = in.readString();
        leadJotPay = in.readByte() != 0;
        jotPayTip = in.readString();
        jotPayAgreement = in.readString();
        needPayAgain = in.readString();
        promotionFailTips = in.readString();
        uuid = in.readString();
        finalPayAmount = in.readString();
        singleClickPayLeadInfo = in.readParcelable(SingleClickPayNewLeadInfo.class.getClassLoader());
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

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public void setPaySuccessUrl(String paySuccessUrl) {
        this.paySuccessUrl = paySuccessUrl;
    }

    public UnfreezeInfo getUnfreezeInfo() {
        return unfreezeInfo;
    }

    public void setUnfreezeInfo(UnfreezeInfo unfreezeInfo) {
        this.unfreezeInfo = unfreezeInfo;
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

    public OriginaPricePayElement getOriginaPricePayElement() {
        return originaPricePayElement;
    }

    public void setOriginaPricePayElement(OriginaPricePayElement originaPricePayElement) {
        this.originaPricePayElement = originaPricePayElement;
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

    public boolean isNeedPaySms() {
        return needPaySms;
    }

    public void setNeedPaySms(boolean needPaySms) {
        this.needPaySms = needPaySms;
    }

    public PayLeadInfo getLeadInfo() {
        return leadInfo;
    }

    public void setLeadInfo(PayLeadInfo leadInfo) {
        this.leadInfo = leadInfo;
    }

    public String getCompleteUserInfoSwitch() {
        return completeUserInfoSwitch;
    }

    public void setCompleteUserInfoSwitch(String completeUserInfoSwitch) {
        this.completeUserInfoSwitch = completeUserInfoSwitch;
    }

    public boolean isBindSmsSwitch() {
        return bindSmsSwitch;
    }

    public void setBindSmsSwitch(boolean bindSmsSwitch) {
        this.bindSmsSwitch = bindSmsSwitch;
    }

    public String getSalesDesc() {
        return salesDesc;
    }

    public void setSalesDesc(String salesDesc) {
        this.salesDesc = salesDesc;
    }

    public boolean isLeadJotPay() {
        return leadJotPay;
    }

    public void setLeadJotPay(boolean leadJotPay) {
        this.leadJotPay = leadJotPay;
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

    public SingleClickPayNewLeadInfo getSingleClickPayLeadInfo() {
        return singleClickPayLeadInfo;
    }

    public void setSingleClickPayLeadInfo(SingleClickPayNewLeadInfo singleClickPayLeadInfo) {
        this.singleClickPayLeadInfo = singleClickPayLeadInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkCvv2OrExpDateTips);
        dest.writeByte((byte) (needCvv2 ? 1 : 0));
        dest.writeByte((byte) (needExpDate ? 1 : 0));
        dest.writeString(payOrderId);
        dest.writeString(paySuccessUrl);
        dest.writeParcelable(unfreezeInfo, flags);
        dest.writeByte((byte) (needCsiAntiFraudAndFace ? 1 : 0));
        dest.writeString(csiAntiFraudAndFaceMsg);
        dest.writeParcelable(validateFaceElement, flags);
        dest.writeParcelable(originaPricePayElement, flags);
        dest.writeByte((byte) (needCsiAntiFraud ? 1 : 0));
        dest.writeString(csiAntiFraudMsg);
        dest.writeByte((byte) (needPaySms ? 1 : 0));
        dest.writeParcelable(leadInfo, flags);
        dest.writeString(completeUserInfoSwitch);
        dest.writeByte((byte) (bindSmsSwitch ? 1 : 0));
        dest.writeString(salesDesc);
        dest.writeByte((byte) (leadJotPay ? 1 : 0));
        dest.writeString(jotPayTip);
        dest.writeString(jotPayAgreement);
        dest.writeString(needPayAgain);
        dest.writeString(promotionFailTips);
        dest.writeString(uuid);
        dest.writeString(finalPayAmount);
        dest.writeParcelable(singleClickPayLeadInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuickPaymentResponse> CREATOR = new Creator<QuickPaymentResponse>() {
        @Override
        public QuickPaymentResponse createFromParcel(Parcel in) {
            return new QuickPaymentResponse(in);
        }

        @Override
        public QuickPaymentResponse[] newArray(int size) {
            return new QuickPaymentResponse[size];
        }
    };
}
