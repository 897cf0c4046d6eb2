package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.directpay.DirectPayModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.PreSingleClickPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.SingleClickPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.SingleClickPayLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.LoanPayMentInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.recommend.PayRecomChannelDocBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.OrderRandomSales;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BannerInfo;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class CashierResponseInfoBean implements Parcelable {

    private SingleClickPayResult singleClickPayResult;
    private ChangePwdInfo changePwdInfo;
    private String operationTokenNo;
    private String needJumpToAddCard;
    private String payResultScene;
    private OrderInfoBean orderInfo;
    private String showCashierSerialNo;
    private String paySuccessUrl;
    private SecurityInfoBean security;
    private boolean showResetPayPwd;
    private String sliderTicket;
    private String verifyFlag;
    private OrderRandomSales orderRandomSales;
    private ArrayList<PayChannelInfoBean> payModeStamp;
    private ArrayList<PayAddCardSaleInfos> bindCardDocList;
    private String payModeKey;
    private SingleClickPayLeadInfo singleClickPayBackLeadInfo;
    private DirectPayModeBean currentPayMode;
    private ArrayList<SalesModeBean> salesModeStamp;
    private ArrayList<VirtualTicketBean> selectedCoupons;
    private ArrayList<EppCombPayInfo> eppCombPayInfo;
    private String simplePass;
    private LoanPayMentInfo loanPayMentInfo;
    private String cardType;
    private String overSeaRealGuideDoc;
    private UnfreezeInfo unfreezeInfo;
    private String helpLink;
    private SingleClickPayInfo singleClickPayInfo;
    private PayRecomChannelDocBean alterPayModeDocInfo;
    private ArrayList<AccountInfoBean> eppAccountUserInfoList;
    private String redPointFlag;
    private boolean fingerprint;
    private String fingerPrintToken;
    private String ifaaServerResponse;
    private String instalments;
    private String signTypeFlag;
    private boolean needChooseChannel;
    private String notice;
    private VisitorUpgradeInfo visitorUpgradeInfo;
    private LeadCompletionInfo leadCompletionInfo;
    private PreSingleClickPayInfo preSingleClickPayResult;
    private boolean singleClickPayFail;
    private String singleClickPayScene;
    private BankStatusInfo bankStatusInfo;
    private NoCardAddCardInfo noCardAddCardInfo;
    private AddCardShowCashierStamp addCardShowCashierStamp;
    private String addCardTipsLabel;
    private ArrayList<NoCardBankInfo> noCardBankInfo;
    private NoCardIdInfo noCardIdInfo;
    private String jumpNoCardAddCard;
    private ArrayList<BannerInfo> bannerInfo;
    private String inputTips;
    private String useCopper;

    public CashierResponseInfoBean() {
    }

    protected CashierResponseInfoBean(Parcel in) {
        singleClickPayResult = in.readParcelable(SingleClickPayResult.class.getClassLoader());
        changePwdInfo = in.readParcelable(ChangePwdInfo.class.getClassLoader());
        operationTokenNo = in.readString();
        needJumpToAddCard = in.readString();
        payResultScene = in.readString();
        orderInfo = in.readParcelable(OrderInfoBean.class.getClassLoader());
        showCashierSerialNo = in.readString();
        paySuccessUrl = in.readString();
        security = in.readParcelable(SecurityInfoBean.class.getClassLoader());
        showResetPayPwd = in.readByte() != 0;
        sliderTicket = in.readString();
        verifyFlag = in.readString();
        orderRandomSales = in.readParcelable(OrderRandomSales.class.getClassLoader());
        payModeStamp = in.createTypedArrayList(PayChannelInfoBean.CREATOR);
        bindCardDocList = in.createTypedArrayList(PayAddCardSaleInfos.CREATOR);
        payModeKey = in.readString();
        singleClickPayBackLeadInfo = in.readParcelable(SingleClickPayLeadInfo.class.getClassLoader());
        currentPayMode = in.readParcelable(DirectPayModeBean.class.getClassLoader());
        salesModeStamp = in.createTypedArrayList(SalesModeBean.CREATOR);
        selectedCoupons = in.createTypedArrayList(VirtualTicketBean.CREATOR);
        eppCombPayInfo = in.createTypedArrayList(EppCombPayInfo.CREATOR);
        simplePass = in.readString();
        loanPayMentInfo = in.readParcelable(LoanPayMentInfo.class.getClassLoader());
        cardType = in.readString();
        overSeaRealGuideDoc = in.readString();
        unfreezeInfo = in.readParcelable(UnfreezeInfo.class.getClassLoader());
        helpLink = in.readString();
        singleClickPayInfo = in.readParcelable(SingleClickPayInfo.class.getClassLoader());
        alterPayModeDocInfo = in.readParcelable(PayRecomChannelDocBean.class.getClassLoader());
        eppAccountUserInfoList = in.createTypedArrayList(AccountInfoBean.CREATOR);
        redPointFlag = in.readString();
        fingerprint = in.readByte() != 0;
        fingerPrintToken = in.readString();
        ifaaServerResponse = in.readString();
        instalments = in.readString();
        signTypeFlag = in.readString();
        needChooseChannel = in.readByte() != 0;
        notice = in.readString();
        visitorUpgradeInfo = in.readParcelable(VisitorUpgradeInfo.class.getClassLoader());
        leadCompletionInfo = in.readParcelable(LeadCompletionInfo.class.getClassLoader());
        preSingleClickPayResult = in.readParcelable(PreSingleClickPayInfo.class.getClassLoader());
        singleClickPayFail = in.readByte() != 0;
        singleClickPayScene = in.readString();
        bankStatusInfo = in.readParcelable(BankStatusInfo.class.getClassLoader());
        noCardAddCardInfo = in.readParcelable(NoCardAddCardInfo.class.getClassLoader());
        addCardShowCashierStamp = in.readParcelable(AddCardShowCashierStamp.class.getClassLoader());
        addCardTipsLabel = in.readString();
        noCardBankInfo = in.createTypedArrayList(NoCardBankInfo.CREATOR);
        noCardIdInfo = in.readParcelable(NoCardIdInfo.class.getClassLoader());
        jumpNoCardAddCard = in.readString();
        bannerInfo = in.createTypedArrayList(BannerInfo.CREATOR);
        inputTips = in.readString();
        useCopper = in.readString();
    }

    public SingleClickPayResult getSingleClickPayResult() {
        return singleClickPayResult;
    }

    public void setSingleClickPayResult(SingleClickPayResult singleClickPayResult) {
        this.singleClickPayResult = singleClickPayResult;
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

    public String getNeedJumpToAddCard() {
        return needJumpToAddCard;
    }

    public void setNeedJumpToAddCard(String needJumpToAddCard) {
        this.needJumpToAddCard = needJumpToAddCard;
    }

    public String getPayResultScene() {
        return payResultScene;
    }

    public void setPayResultScene(String payResultScene) {
        this.payResultScene = payResultScene;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getShowCashierSerialNo() {
        return showCashierSerialNo;
    }

    public void setShowCashierSerialNo(String showCashierSerialNo) {
        this.showCashierSerialNo = showCashierSerialNo;
    }

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public void setPaySuccessUrl(String paySuccessUrl) {
        this.paySuccessUrl = paySuccessUrl;
    }

    public SecurityInfoBean getSecurity() {
        return security;
    }

    public void setSecurity(SecurityInfoBean security) {
        this.security = security;
    }

    public boolean isShowResetPayPwd() {
        return showResetPayPwd;
    }

    public void setShowResetPayPwd(boolean showResetPayPwd) {
        this.showResetPayPwd = showResetPayPwd;
    }

    public String getSliderTicket() {
        return sliderTicket;
    }

    public void setSliderTicket(String sliderTicket) {
        this.sliderTicket = sliderTicket;
    }

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public OrderRandomSales getOrderRandomSales() {
        return orderRandomSales;
    }

    public void setOrderRandomSales(OrderRandomSales orderRandomSales) {
        this.orderRandomSales = orderRandomSales;
    }

    public ArrayList<PayChannelInfoBean> getPayModeStamp() {
        return payModeStamp;
    }

    public void setPayModeStamp(ArrayList<PayChannelInfoBean> payModeStamp) {
        this.payModeStamp = payModeStamp;
    }

    public ArrayList<PayAddCardSaleInfos> getBindCardDocList() {
        return bindCardDocList;
    }

    public void setBindCardDocList(ArrayList<PayAddCardSaleInfos> bindCardDocList) {
        this.bindCardDocList = bindCardDocList;
    }

    public String getPayModeKey() {
        return payModeKey;
    }

    public void setPayModeKey(String payModeKey) {
        this.payModeKey = payModeKey;
    }

    public SingleClickPayLeadInfo getSingleClickPayBackLeadInfo() {
        return singleClickPayBackLeadInfo;
    }

    public void setSingleClickPayBackLeadInfo(SingleClickPayLeadInfo singleClickPayBackLeadInfo) {
        this.singleClickPayBackLeadInfo = singleClickPayBackLeadInfo;
    }

    public DirectPayModeBean getCurrentPayMode() {
        return currentPayMode;
    }

    public void setCurrentPayMode(DirectPayModeBean currentPayMode) {
        this.currentPayMode = currentPayMode;
    }

    public ArrayList<SalesModeBean> getSalesModeStamp() {
        return salesModeStamp;
    }

    public void setSalesModeStamp(ArrayList<SalesModeBean> salesModeStamp) {
        this.salesModeStamp = salesModeStamp;
    }

    public ArrayList<VirtualTicketBean> getSelectedCoupons() {
        return selectedCoupons;
    }

    public void setSelectedCoupons(ArrayList<VirtualTicketBean> selectedCoupons) {
        this.selectedCoupons = selectedCoupons;
    }

    public ArrayList<EppCombPayInfo> getEppCombPayInfo() {
        return eppCombPayInfo;
    }

    public void setEppCombPayInfo(ArrayList<EppCombPayInfo> eppCombPayInfo) {
        this.eppCombPayInfo = eppCombPayInfo;
    }

    public String getSimplePass() {
        return simplePass;
    }

    public void setSimplePass(String simplePass) {
        this.simplePass = simplePass;
    }

    public LoanPayMentInfo getLoanPayMentInfo() {
        return loanPayMentInfo;
    }

    public void setLoanPayMentInfo(LoanPayMentInfo loanPayMentInfo) {
        this.loanPayMentInfo = loanPayMentInfo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getOverSeaRealGuideDoc() {
        return overSeaRealGuideDoc;
    }

    public void setOverSeaRealGuideDoc(String overSeaRealGuideDoc) {
        this.overSeaRealGuideDoc = overSeaRealGuideDoc;
    }

    public UnfreezeInfo getUnfreezeInfo() {
        return unfreezeInfo;
    }

    public void setUnfreezeInfo(UnfreezeInfo unfreezeInfo) {
        this.unfreezeInfo = unfreezeInfo;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public void setHelpLink(String helpLink) {
        this.helpLink = helpLink;
    }

    public SingleClickPayInfo getSingleClickPayInfo() {
        return singleClickPayInfo;
    }

    public void setSingleClickPayInfo(SingleClickPayInfo singleClickPayInfo) {
        this.singleClickPayInfo = singleClickPayInfo;
    }

    public PayRecomChannelDocBean getAlterPayModeDocInfo() {
        return alterPayModeDocInfo;
    }

    public void setAlterPayModeDocInfo(PayRecomChannelDocBean alterPayModeDocInfo) {
        this.alterPayModeDocInfo = alterPayModeDocInfo;
    }

    public ArrayList<AccountInfoBean> getEppAccountUserInfoList() {
        return eppAccountUserInfoList;
    }

    public void setEppAccountUserInfoList(ArrayList<AccountInfoBean> eppAccountUserInfoList) {
        this.eppAccountUserInfoList = eppAccountUserInfoList;
    }

    public String getRedPointFlag() {
        return redPointFlag;
    }

    public void setRedPointFlag(String redPointFlag) {
        this.redPointFlag = redPointFlag;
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

    public String getInstalments() {
        return instalments;
    }

    public void setInstalments(String instalments) {
        this.instalments = instalments;
    }

    public String getSignTypeFlag() {
        return signTypeFlag;
    }

    public void setSignTypeFlag(String signTypeFlag) {
        this.signTypeFlag = signTypeFlag;
    }

    public boolean isNeedChooseChannel() {
        return needChooseChannel;
    }

    public void setNeedChooseChannel(boolean needChooseChannel) {
        this.needChooseChannel = needChooseChannel;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public VisitorUpgradeInfo getVisitorUpgradeInfo() {
        return visitorUpgradeInfo;
    }

    public void setVisitorUpgradeInfo(VisitorUpgradeInfo visitorUpgradeInfo) {
        this.visitorUpgradeInfo = visitorUpgradeInfo;
    }

    public LeadCompletionInfo getLeadCompletionInfo() {
        return leadCompletionInfo;
    }

    public void setLeadCompletionInfo(LeadCompletionInfo leadCompletionInfo) {
        this.leadCompletionInfo = leadCompletionInfo;
    }

    public PreSingleClickPayInfo getPreSingleClickPayResult() {
        return preSingleClickPayResult;
    }

    public void setPreSingleClickPayResult(PreSingleClickPayInfo preSingleClickPayResult) {
        this.preSingleClickPayResult = preSingleClickPayResult;
    }

    public boolean isSingleClickPayFail() {
        return singleClickPayFail;
    }

    public void setSingleClickPayFail(boolean singleClickPayFail) {
        this.singleClickPayFail = singleClickPayFail;
    }

    public String getSingleClickPayScene() {
        return singleClickPayScene;
    }

    public void setSingleClickPayScene(String singleClickPayScene) {
        this.singleClickPayScene = singleClickPayScene;
    }

    public BankStatusInfo getBankStatusInfo() {
        return bankStatusInfo;
    }

    public void setBankStatusInfo(BankStatusInfo bankStatusInfo) {
        this.bankStatusInfo = bankStatusInfo;
    }

    public NoCardAddCardInfo getNoCardAddCardInfo() {
        return noCardAddCardInfo;
    }

    public void setNoCardAddCardInfo(NoCardAddCardInfo noCardAddCardInfo) {
        this.noCardAddCardInfo = noCardAddCardInfo;
    }

    public AddCardShowCashierStamp getAddCardShowCashierStamp() {
        return addCardShowCashierStamp;
    }

    public void setAddCardShowCashierStamp(AddCardShowCashierStamp addCardShowCashierStamp) {
        this.addCardShowCashierStamp = addCardShowCashierStamp;
    }

    public String getAddCardTipsLabel() {
        return addCardTipsLabel;
    }

    public void setAddCardTipsLabel(String addCardTipsLabel) {
        this.addCardTipsLabel = addCardTipsLabel;
    }

    public ArrayList<NoCardBankInfo> getNoCardBankInfo() {
        return noCardBankInfo;
    }

    public void setNoCardBankInfo(ArrayList<NoCardBankInfo> noCardBankInfo) {
        this.noCardBankInfo = noCardBankInfo;
    }

    public NoCardIdInfo getNoCardIdInfo() {
        return noCardIdInfo;
    }

    public void setNoCardIdInfo(NoCardIdInfo noCardIdInfo) {
        this.noCardIdInfo = noCardIdInfo;
    }

    public String getJumpNoCardAddCard() {
        return jumpNoCardAddCard;
    }

    public void setJumpNoCardAddCard(String jumpNoCardAddCard) {
        this.jumpNoCardAddCard = jumpNoCardAddCard;
    }

    public ArrayList<BannerInfo> getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(ArrayList<BannerInfo> bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public String getInputTips() {
        return inputTips;
    }

    public void setInputTips(String inputTips) {
        this.inputTips = inputTips;
    }

    public String getUseCopper() {
        return useCopper;
    }

    public void setUseCopper(String useCopper) {
        this.useCopper = useCopper;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(singleClickPayResult, flags);
        dest.writeParcelable(changePwdInfo, flags);
        dest.writeString(operationTokenNo);
        dest.writeString(needJumpToAddCard);
        dest.writeString(payResultScene);
        dest.writeParcelable(orderInfo, flags);
        dest.writeString(showCashierSerialNo);
        dest.writeString(paySuccessUrl);
        dest.writeParcelable(security, flags);
        dest.writeByte((byte) (showResetPayPwd ? 1 : 0));
        dest.writeString(sliderTicket);
        dest.writeString(verifyFlag);
        dest.writeParcelable(orderRandomSales, flags);
        dest.writeTypedList(payModeStamp);
        dest.writeTypedList(bindCardDocList);
        dest.writeString(payModeKey);
        dest.writeParcelable(singleClickPayBackLeadInfo, flags);
        dest.writeParcelable(currentPayMode, flags);
        dest.writeTypedList(salesModeStamp);
        dest.writeTypedList(selectedCoupons);
        dest.writeTypedList(eppCombPayInfo);
        dest.writeString(simplePass);
        dest.writeParcelable(loanPayMentInfo, flags);
        dest.writeString(cardType);
        dest.writeString(overSeaRealGuideDoc);
        dest.writeParcelable(unfreezeInfo, flags);
        dest.writeString(helpLink);
        dest.writeParcelable(singleClickPayInfo, flags);
        dest.writeParcelable(alterPayModeDocInfo, flags);
        dest.writeTypedList(eppAccountUserInfoList);
        dest.writeString(redPointFlag);
        dest.writeByte((byte) (fingerprint ? 1 : 0));
        dest.writeString(fingerPrintToken);
        dest.writeString(ifaaServerResponse);
        dest.writeString(instalments);
        dest.writeString(signTypeFlag);
        dest.writeByte((byte) (needChooseChannel ? 1 : 0));
        dest.writeString(notice);
        dest.writeParcelable(visitorUpgradeInfo, flags);
        dest.writeParcelable(leadCompletionInfo, flags);
        dest.writeParcelable(preSingleClickPayResult, flags);
        dest.writeByte((byte) (singleClickPayFail ? 1 : 0));
        dest.writeString(singleClickPayScene);
        dest.writeParcelable(bankStatusInfo, flags);
        dest.writeParcelable(noCardAddCardInfo, flags);
        dest.writeParcelable(addCardShowCashierStamp, flags);
        dest.writeString(addCardTipsLabel);
        dest.writeTypedList(noCardBankInfo);
        dest.writeParcelable(noCardIdInfo, flags);
        dest.writeString(jumpNoCardAddCard);
        dest.writeTypedList(bannerInfo);
        dest.writeString(inputTips);
        dest.writeString(useCopper);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashierResponseInfoBean> CREATOR = new Creator<CashierResponseInfoBean>() {
        @Override
        public CashierResponseInfoBean createFromParcel(Parcel in) {
            return new CashierResponseInfoBean(in);
        }

        @Override
        public CashierResponseInfoBean[] newArray(int size) {
            return new CashierResponseInfoBean[size];
        }
    };
}
