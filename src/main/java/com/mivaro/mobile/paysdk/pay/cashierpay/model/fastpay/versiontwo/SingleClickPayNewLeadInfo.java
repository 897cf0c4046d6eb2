package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.assist.AssistSecurityInfoBean;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPayNewLeadInfo implements Parcelable {

    private String nineElementGuideUrl;
    private String leadType;
    private String scpUpdateTips;
    private String scpProtocolName;
    private String scpProtocolUrl;
    private String scpBgPictureUrl;
    private ArrayList<SingleClickPayPrivilegeInfo> scpPrivilegeList;
    private String singleClickPaySerialNo;
    private String scpLeadTips;
    private String scpPromotionTips;
    private String scpStayLabel;
    private AssistSecurityInfoBean security;

    public SingleClickPayNewLeadInfo() {
    }

    protected SingleClickPayNewLeadInfo(Parcel in) {
        nineElementGuideUrl = in.readString();
        leadType = in.readString();
        scpUpdateTips = in.readString();
        scpProtocolName = in.readString();
        scpProtocolUrl = in.readString();
        scpBgPictureUrl = in.readString();
        scpPrivilegeList = in.createTypedArrayList(SingleClickPayPrivilegeInfo.CREATOR);
        singleClickPaySerialNo = in.readString();
        scpLeadTips = in.readString();
        scpPromotionTips = in.readString();
        scpStayLabel = in.readString();
        security = in.readParcelable(AssistSecurityInfoBean.class.getClassLoader());
    }

    public String getNineElementGuideUrl() {
        return nineElementGuideUrl;
    }

    public void setNineElementGuideUrl(String nineElementGuideUrl) {
        this.nineElementGuideUrl = nineElementGuideUrl;
    }

    public String getLeadType() {
        return leadType;
    }

    public void setLeadType(String leadType) {
        this.leadType = leadType;
    }

    public String getScpUpdateTips() {
        return scpUpdateTips;
    }

    public void setScpUpdateTips(String scpUpdateTips) {
        this.scpUpdateTips = scpUpdateTips;
    }

    public String getScpProtocolName() {
        return scpProtocolName;
    }

    public void setScpProtocolName(String scpProtocolName) {
        this.scpProtocolName = scpProtocolName;
    }

    public String getScpProtocolUrl() {
        return scpProtocolUrl;
    }

    public void setScpProtocolUrl(String scpProtocolUrl) {
        this.scpProtocolUrl = scpProtocolUrl;
    }

    public String getScpBgPictureUrl() {
        return scpBgPictureUrl;
    }

    public void setScpBgPictureUrl(String scpBgPictureUrl) {
        this.scpBgPictureUrl = scpBgPictureUrl;
    }

    public ArrayList<SingleClickPayPrivilegeInfo> getScpPrivilegeList() {
        return scpPrivilegeList;
    }

    public void setScpPrivilegeList(ArrayList<SingleClickPayPrivilegeInfo> scpPrivilegeList) {
        this.scpPrivilegeList = scpPrivilegeList;
    }

    public String getSingleClickPaySerialNo() {
        return singleClickPaySerialNo;
    }

    public void setSingleClickPaySerialNo(String singleClickPaySerialNo) {
        this.singleClickPaySerialNo = singleClickPaySerialNo;
    }

    public String getScpLeadTips() {
        return scpLeadTips;
    }

    public void setScpLeadTips(String scpLeadTips) {
        this.scpLeadTips = scpLeadTips;
    }

    public String getScpPromotionTips() {
        return scpPromotionTips;
    }

    public void setScpPromotionTips(String scpPromotionTips) {
        this.scpPromotionTips = scpPromotionTips;
    }

    public String getScpStayLabel() {
        return scpStayLabel;
    }

    public void setScpStayLabel(String scpStayLabel) {
        this.scpStayLabel = scpStayLabel;
    }

    public AssistSecurityInfoBean getSecurity() {
        return security;
    }

    public void setSecurity(AssistSecurityInfoBean security) {
        this.security = security;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nineElementGuideUrl);
        dest.writeString(leadType);
        dest.writeString(scpUpdateTips);
        dest.writeString(scpProtocolName);
        dest.writeString(scpProtocolUrl);
        dest.writeString(scpBgPictureUrl);
        dest.writeTypedList(scpPrivilegeList);
        dest.writeString(singleClickPaySerialNo);
        dest.writeString(scpLeadTips);
        dest.writeString(scpPromotionTips);
        dest.writeString(scpStayLabel);
        dest.writeParcelable(security, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPayNewLeadInfo> CREATOR = new Creator<SingleClickPayNewLeadInfo>() {
        @Override
        public SingleClickPayNewLeadInfo createFromParcel(Parcel in) {
            return new SingleClickPayNewLeadInfo(in);
        }

        @Override
        public SingleClickPayNewLeadInfo[] newArray(int size) {
            return new SingleClickPayNewLeadInfo[size];
        }
    };
}
