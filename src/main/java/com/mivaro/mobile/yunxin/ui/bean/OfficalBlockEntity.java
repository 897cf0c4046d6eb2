package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Official account block passed between components as a Parcelable. It defines no equals or
 * hashCode, so two instances compare by reference.
 */
public class OfficalBlockEntity implements Parcelable {

    private String officalFeedId;//	公众号类型对应tid
    private String officalName;//	公众号名称
    private String officalImage;//	公众号头像
    private String officalType;//	公众号类型
    /**
     * 0 for an instance built with the no-arg constructor and never set.
     */
    private int officalShowNum;//	大会场显示数量
    private String officalDesc;//	公众号描述
    private String shopId;//	店铺id
    private String bgImage;//	公众号头部背景
    private String thirdPartyId;//云信后台与第三方映射id

    public OfficalBlockEntity() {
    }

    /**
     * The read order (name, image, feedId, and so on) differs from the field declaration order but
     * matches writeToParcel exactly. Both must change together, or values land in the wrong
     * fields.
     */
    protected OfficalBlockEntity(Parcel in) {
        officalName = in.readString();
        officalImage = in.readString();
        officalFeedId = in.readString();
        officalType = in.readString();
        // officalShowNum is the only int in the sequence, and its readInt must stay at the same
        // position as writeInt.
        officalShowNum = in.readInt();
        officalDesc = in.readString();
        shopId = in.readString();
        bgImage = in.readString();
        thirdPartyId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(officalName);
        dest.writeString(officalImage);
        dest.writeString(officalFeedId);
        dest.writeString(officalType);
        dest.writeInt(officalShowNum);
        dest.writeString(officalDesc);
        dest.writeString(shopId);
        dest.writeString(bgImage);
        dest.writeString(thirdPartyId);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    public int getOfficalShowNum() {
        return officalShowNum;
    }

    public void setOfficalShowNum(int officalShowNum) {
        this.officalShowNum = officalShowNum;
    }

    public String getOfficalDesc() {
        return officalDesc;
    }

    public void setOfficalDesc(String officalDesc) {
        this.officalDesc = officalDesc;
    }

    public String getOfficalName() {
        return officalName;
    }

    public void setOfficalName(String officalName) {
        this.officalName = officalName;
    }

    public String getOfficalImage() {
        return officalImage;
    }

    public void setOfficalImage(String officalImage) {
        this.officalImage = officalImage;
    }

    public String getOfficalFeedId() {
        return officalFeedId;
    }

    public void setOfficalFeedId(String officalFeedId) {
        this.officalFeedId = officalFeedId;
    }

    public String getOfficalType() {
        return officalType;
    }

    public void setOfficalType(String officalType) {
        this.officalType = officalType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public static final Creator<OfficalBlockEntity> CREATOR = new Creator<OfficalBlockEntity>() {
        @Override
        public OfficalBlockEntity createFromParcel(Parcel in) {
            return new OfficalBlockEntity(in);
        }

        @Override
        public OfficalBlockEntity[] newArray(int size) {
            return new OfficalBlockEntity[size];
        }
    };

    @Override
    public String toString() {
        return "OfficalBlockEntity{" +
                "officalFeedId='" + officalFeedId + '\'' +
                ", officalName='" + officalName + '\'' +
                ", officalImage='" + officalImage + '\'' +
                ", officalType=" + officalType +
                ", officalShowNum=" + officalShowNum +
                ", officalDesc=" + officalDesc +
                ", shopId=" + shopId +
                ", bgImage=" + bgImage +
                ", thirdPartyId=" + thirdPartyId +
                '}';
    }
}
