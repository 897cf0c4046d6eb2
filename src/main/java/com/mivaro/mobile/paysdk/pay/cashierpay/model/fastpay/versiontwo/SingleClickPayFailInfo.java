package com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Cashier server payload, parsed with fastjson and passed between pages as a Parcelable.
 */
public class SingleClickPayFailInfo implements Parcelable {

    private boolean cyclePayFailSplitFlag;
    private String cyclePayFailResult;
    private NoCyclePayReturnInfo noCyclePayReturnInfo;
    private String cyclePayFailTiTle;
    private String cyclePayFailStatement;
    private ArrayList<SingleClickPayFailInfoList> cyclePayFailDetailList;
    private String cyclePayFailTips;

    public SingleClickPayFailInfo() {
    }

    protected SingleClickPayFailInfo(Parcel in) {
        cyclePayFailSplitFlag = in.readByte() != 0;
        cyclePayFailResult = in.readString();
        noCyclePayReturnInfo = in.readParcelable(NoCyclePayReturnInfo.class.getClassLoader());
        cyclePayFailTiTle = in.readString();
        cyclePayFailStatement = in.readString();
        cyclePayFailDetailList = in.createTypedArrayList(SingleClickPayFailInfoList.CREATOR);
        cyclePayFailTips = in.readString();
    }

    public boolean getCyclePayFailSplitFlag() {
        return cyclePayFailSplitFlag;
    }

    public void setCyclePayFailSplitFlag(boolean cyclePayFailSplitFlag) {
        this.cyclePayFailSplitFlag = cyclePayFailSplitFlag;
    }

    public String getCyclePayFailResult() {
        return cyclePayFailResult;
    }

    public void setCyclePayFailResult(String cyclePayFailResult) {
        this.cyclePayFailResult = cyclePayFailResult;
    }

    public NoCyclePayReturnInfo getNoCyclePayReturnInfo() {
        return noCyclePayReturnInfo;
    }

    public void setNoCyclePayReturnInfo(NoCyclePayReturnInfo noCyclePayReturnInfo) {
        this.noCyclePayReturnInfo = noCyclePayReturnInfo;
    }

    public String getCyclePayFailTiTle() {
        return cyclePayFailTiTle;
    }

    public void setCyclePayFailTiTle(String cyclePayFailTiTle) {
        this.cyclePayFailTiTle = cyclePayFailTiTle;
    }

    public String getCyclePayFailStatement() {
        return cyclePayFailStatement;
    }

    public void setCyclePayFailStatement(String cyclePayFailStatement) {
        this.cyclePayFailStatement = cyclePayFailStatement;
    }

    public ArrayList<SingleClickPayFailInfoList> getCyclePayFailDetailList() {
        return cyclePayFailDetailList;
    }

    public void setCyclePayFailDetailList(ArrayList<SingleClickPayFailInfoList> cyclePayFailDetailList) {
        this.cyclePayFailDetailList = cyclePayFailDetailList;
    }

    public String getCyclePayFailTips() {
        return cyclePayFailTips;
    }

    public void setCyclePayFailTips(String cyclePayFailTips) {
        this.cyclePayFailTips = cyclePayFailTips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (cyclePayFailSplitFlag ? 1 : 0));
        dest.writeString(cyclePayFailResult);
        dest.writeParcelable(noCyclePayReturnInfo, flags);
        dest.writeString(cyclePayFailTiTle);
        dest.writeString(cyclePayFailStatement);
        dest.writeTypedList(cyclePayFailDetailList);
        dest.writeString(cyclePayFailTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SingleClickPayFailInfo> CREATOR = new Creator<SingleClickPayFailInfo>() {
        @Override
        public SingleClickPayFailInfo createFromParcel(Parcel in) {
            return new SingleClickPayFailInfo(in);
        }

        @Override
        public SingleClickPayFailInfo[] newArray(int size) {
            return new SingleClickPayFailInfo[size];
        }
    };
}
