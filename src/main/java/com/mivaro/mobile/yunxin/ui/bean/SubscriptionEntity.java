package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SubscriptionEntity implements Parcelable {
    private String bgImage;
    private int categoryType;
    private long lastUpdateTime;
    private String shopCode;
    private String subscriptionCode;
    private String subscriptionDesc;
    private String subscriptionLogo;
    private String subscriptionName;
    private Integer subscriptionType;
    private String thirdPartId;
    private String welcomes;
    private String categoryId;
    private int deleteState;
    private ConversationEntity parent;
    private int subscriptionState;
    private String subscriptionTag;
    private String subscriptionTypeName;
    private int unReadShowType;

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getSubscriptionCode() {
        return subscriptionCode;
    }

    public void setSubscriptionCode(String subscriptionCode) {
        this.subscriptionCode = subscriptionCode;
    }

    public String getSubscriptionDesc() {
        return subscriptionDesc;
    }

    public void setSubscriptionDesc(String subscriptionDesc) {
        this.subscriptionDesc = subscriptionDesc;
    }

    public String getSubscriptionLogo() {
        return subscriptionLogo;
    }

    public void setSubscriptionLogo(String subscriptionLogo) {
        this.subscriptionLogo = subscriptionLogo;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    public Integer getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(Integer subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getThirdPartId() {
        return thirdPartId;
    }

    public void setThirdPartId(String thirdPartId) {
        this.thirdPartId = thirdPartId;
    }

    public String getWelcomes() {
        return welcomes;
    }

    public void setWelcomes(String welcomes) {
        this.welcomes = welcomes;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public ConversationEntity getParent() {
        return parent;
    }

    public void setParent(ConversationEntity parent) {
        this.parent = parent;
    }

    public int getSubscriptionState() {
        return subscriptionState;
    }

    public void setSubscriptionState(int subscriptionState) {
        this.subscriptionState = subscriptionState;
    }

    public String getSubscriptionTag() {
        return subscriptionTag;
    }

    public void setSubscriptionTag(String subscriptionTag) {
        this.subscriptionTag = subscriptionTag;
    }

    public String getSubscriptionTypeName() {
        return subscriptionTypeName;
    }

    public void setSubscriptionTypeName(String subscriptionTypeName) {
        this.subscriptionTypeName = subscriptionTypeName;
    }

    public int getUnReadShowType() {
        return unReadShowType;
    }

    public void setUnReadShowType(int unReadShowType) {
        this.unReadShowType = unReadShowType;
    }

    public SubscriptionEntity() {
    }

    protected SubscriptionEntity(Parcel in) {
        bgImage = in.readString();
        categoryType = in.readInt();
        lastUpdateTime = in.readLong();
        shopCode = in.readString();
        subscriptionCode = in.readString();
        subscriptionDesc = in.readString();
        subscriptionLogo = in.readString();
        subscriptionName = in.readString();
        subscriptionType = (Integer) in.readValue(Integer.class.getClassLoader());
        thirdPartId = in.readString();
        welcomes = in.readString();
        categoryId = in.readString();
        deleteState = in.readInt();
        parent = (ConversationEntity) in.readSerializable();
        subscriptionState = in.readInt();
        subscriptionTag = in.readString();
        subscriptionTypeName = in.readString();
        unReadShowType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(bgImage);
        parcel.writeInt(categoryType);
        parcel.writeLong(lastUpdateTime);
        parcel.writeString(shopCode);
        parcel.writeString(subscriptionCode);
        parcel.writeString(subscriptionDesc);
        parcel.writeString(subscriptionLogo);
        parcel.writeString(subscriptionName);
        parcel.writeValue(subscriptionType);
        parcel.writeString(thirdPartId);
        parcel.writeString(welcomes);
        parcel.writeString(categoryId);
        parcel.writeInt(deleteState);
        parcel.writeSerializable(parent);
        parcel.writeInt(subscriptionState);
        parcel.writeString(subscriptionTag);
        parcel.writeString(subscriptionTypeName);
        parcel.writeInt(unReadShowType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubscriptionEntity> CREATOR = new Creator<SubscriptionEntity>() {
        @Override
        public SubscriptionEntity createFromParcel(Parcel in) {
            return new SubscriptionEntity(in);
        }

        @Override
        public SubscriptionEntity[] newArray(int size) {
            return new SubscriptionEntity[size];
        }
    };
}
