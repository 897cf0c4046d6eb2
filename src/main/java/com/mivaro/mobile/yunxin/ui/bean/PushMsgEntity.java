/*
 * Carries one push message as a Parcelable record, adding preview, expiry, detail and push-display
 * fields to the id, msgId, channelId, content, read-state and time fields it inherits from
 * MsgEntity. The no-argument constructor gives each new instance a random UUID as msgId. The
 * Parcel constructor restores every field in exactly the order writeToParcel writes it, and
 * CREATOR links the two for Android's Parcelable machinery. The typed equals method compares only
 * the runtime class and id. Most other members are plain accessors with no checks.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class PushMsgEntity extends MsgEntity {
    /**
     * Defaults to the string "1" on a fresh instance; an instance restored from a Parcel takes
     * whatever was written, including null.
     */
    private String isDisplay = "1";

    private String pushContent = "";
    /**
     * 消息预览数据
     */
    private String msgTitle;
    private String msgImgs;
    private String msgAction;
    /**
     * The msg and pushMsg action, path and params fields are kept as separate values. They are
     * written to and read from the Parcel as two groups of three, the msg group first.
     */
    private String pushMsgAction;
    private String msgPath;
    private String pushMsgPath;
    private String msgParams;
    private String pushMsgParams;

    /**
     * 过期状态相关数据
     */
    private String msgExpiredLabel;
    private String msgExpiredDetailFlag;
    private String msgTimeToLive;
    private String msgExpiredMark;

    /**
     * 详情数据
     */
    private String msgTemplet;
    private String msgExpand;
    private String expireTime;
    private String isExpired;
    /**
     * Defaults to 0 and is carried through the Parcel as an int.
     */
    private int isSilent;

    private int subscriptionType;

    /**
     * msgItems, msgRemark and msgSound start as empty strings, so their getters return "" rather
     * than null on a new instance; after a Parcel round trip they hold whatever was written.
     */
    private String msgItems = "";
    private String msgRemark = "";
    private String msgSound = "";

    private String subscriptionLogo; //品牌、店铺的头像

    private String subscriptionName; //品牌、店铺的名称

    private String shopCode;

    private int categoryType;

    private String pushTitle = "";

    private String pushImage = "";

    //消息详情页面的文案
    private String msgDetailLabel = "";

    // 推送消息过期时间
    private String pushExpireTime = "";

    private String pushType = "";

    /**
     * Defaults to 0 until setPushContactType is called or a Parcel supplies a value.
     */
    private int pushContactType = 0;

    /**
     * Not included in toString; it travels through the Parcel as a single byte at the very end of
     * the sequence.
     */
    private boolean unDisplayAvatar;

    /**
     * Only this constructor assigns a fresh random UUID string to the inherited msgId, so two
     * entities created this way get different msgId values even with identical content. The Parcel
     * constructor reads msgId instead.
     */
    public PushMsgEntity() {
        msgId = UUID.randomUUID().toString();
    }

    public boolean isUnDisplayAvatar() {
        return unDisplayAvatar;
    }

    public void setUnDisplayAvatar(boolean unDisplayAvatar) {
        this.unDisplayAvatar = unDisplayAvatar;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgImgs() {
        return msgImgs;
    }

    public void setMsgImgs(String msgImgs) {
        this.msgImgs = msgImgs;
    }

    public String getMsgAction() {
        return msgAction;
    }

    public void setMsgAction(String msgAction) {
        this.msgAction = msgAction;
    }

    public String getPushMsgAction() {
        return pushMsgAction;
    }

    public void setPushMsgAction(String pushMsgAction) {
        this.pushMsgAction = pushMsgAction;
    }

    public String getMsgPath() {
        return msgPath;
    }

    public void setMsgPath(String msgPath) {
        this.msgPath = msgPath;
    }

    public String getPushMsgPath() {
        return pushMsgPath;
    }

    public void setPushMsgPath(String pushMsgPath) {
        this.pushMsgPath = pushMsgPath;
    }

    public String getMsgParams() {
        return msgParams;
    }

    public void setMsgParams(String msgParams) {
        this.msgParams = msgParams;
    }

    public String getPushMsgParams() {
        return pushMsgParams;
    }

    public void setPushMsgParams(String pushMsgParams) {
        this.pushMsgParams = pushMsgParams;
    }

    public String getMsgTemplet() {
        return msgTemplet;
    }

    public void setMsgTemplet(String msgTemplet) {
        this.msgTemplet = msgTemplet;
    }

    public String getMsgExpand() {
        return msgExpand;
    }

    public void setMsgExpand(String msgExpand) {
        this.msgExpand = msgExpand;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public int getIsSilent() {
        return isSilent;
    }

    public void setIsSilent(int isSilent) {
        this.isSilent = isSilent;
    }

    public String getMsgExpiredLabel() {
        return msgExpiredLabel;
    }

    public void setMsgExpiredLabel(String msgExpiredLabel) {
        this.msgExpiredLabel = msgExpiredLabel;
    }

    public String getMsgExpiredDetailFlag() {
        return msgExpiredDetailFlag;
    }

    public void setMsgExpiredDetailFlag(String msgExpiredDetailFlag) {
        this.msgExpiredDetailFlag = msgExpiredDetailFlag;
    }

    public String getMsgTimeToLive() {
        return msgTimeToLive;
    }

    public void setMsgTimeToLive(String msgTimeToLive) {
        this.msgTimeToLive = msgTimeToLive;
    }

    public String getMsgExpiredMark() {
        return msgExpiredMark;
    }

    public void setMsgExpiredMark(String msgExpiredMark) {
        this.msgExpiredMark = msgExpiredMark;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getMsgItems() {
        return msgItems;
    }

    public void setMsgItems(String msgItems) {
        this.msgItems = msgItems;
    }

    public String getMsgRemark() {
        return msgRemark;
    }

    public void setMsgRemark(String msgRemark) {
        this.msgRemark = msgRemark;
    }

    public String getMsgSound() {
        return msgSound;
    }

    public void setMsgSound(String msgSound) {
        this.msgSound = msgSound;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushImage() {
        return pushImage;
    }

    public void setPushImage(String pushImage) {
        this.pushImage = pushImage;
    }

    public String getMsgDetailLabel() {
        return msgDetailLabel;
    }

    public void setMsgDetailLabel(String msgDetailLabel) {
        this.msgDetailLabel = msgDetailLabel;
    }

    public String getPushExpireTime() {
        return pushExpireTime;
    }

    public void setPushExpireTime(String pushExpireTime) {
        this.pushExpireTime = pushExpireTime;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public int getPushContactType() {
        return pushContactType;
    }

    public void setPushContactType(int pushContactType) {
        this.pushContactType = pushContactType;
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

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    /**
     * Writes inherited and own fields in one fixed sequence, and the Parcel constructor must read
     * the same types in the same order. Adding, removing or reordering a field here without the
     * matching change there shifts every later value. The flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.msgId);
        parcel.writeString(this.channelId);
        parcel.writeString(this.msgTitle);
        parcel.writeString(this.msgContent);
        parcel.writeString(this.msgContent1);
        parcel.writeString(this.msgImgs);
        parcel.writeString(this.msgAction);
        parcel.writeString(this.msgPath);
        parcel.writeString(this.msgParams);
        parcel.writeString(this.pushMsgAction);
        parcel.writeString(this.pushMsgPath);
        parcel.writeString(this.pushMsgParams);
        parcel.writeString(this.msgExpiredLabel);
        parcel.writeString(this.msgExpiredDetailFlag);
        parcel.writeString(this.msgTimeToLive);
        parcel.writeString(this.msgExpiredMark);
        parcel.writeString(this.msgTemplet);
        parcel.writeString(this.expireTime);
        parcel.writeString(this.isExpired);
        // readState and msgTime are inherited fields written in the middle of the sequence as an
        // int and a long. The Parcel constructor reads them at the same position with readInt and
        // readLong.
        parcel.writeInt(this.readState);
        parcel.writeLong(this.msgTime);
        parcel.writeInt(this.isSilent);
        parcel.writeString(this.msgExpand);
        parcel.writeString(this.isDisplay);
        parcel.writeString(this.pushContent);
        parcel.writeString(this.msgItems);
        parcel.writeString(this.msgRemark);
        parcel.writeString(this.msgSound);
        parcel.writeInt(this.subscriptionType);
        parcel.writeInt(this.categoryType);
        parcel.writeString(this.pushTitle);
        parcel.writeString(this.pushImage);
        parcel.writeString(this.msgDetailLabel);
        parcel.writeString(this.pushExpireTime);
        parcel.writeString(this.pushType);
        parcel.writeInt(this.pushContactType);
        parcel.writeString(this.subscriptionLogo);
        parcel.writeString(this.subscriptionName);
        parcel.writeString(this.shopCode);
        // The boolean is written as one byte, 1 for true and 0 for false, because the reader
        // decodes it with readByte() != 0.
        parcel.writeByte((byte) (unDisplayAvatar ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel field for field. Because it assigns every field from the Parcel,
     * initialisers such as "" and "1" are overwritten, and a null written on the other side comes
     * back as null. It generates no UUID; msgId comes from the Parcel.
     */
    public PushMsgEntity(Parcel parcel) {
        this.id = parcel.readInt();
        this.msgId = parcel.readString();
        this.channelId = parcel.readString();
        this.msgTitle = parcel.readString();
        this.msgContent = parcel.readString();
        this.msgContent1 = parcel.readString();
        this.msgImgs = parcel.readString();
        this.msgAction = parcel.readString();
        this.msgPath = parcel.readString();
        this.msgParams = parcel.readString();
        this.pushMsgAction = parcel.readString();
        this.pushMsgPath = parcel.readString();
        this.pushMsgParams = parcel.readString();
        this.msgExpiredLabel = parcel.readString();
        this.msgExpiredDetailFlag = parcel.readString();
        this.msgTimeToLive = parcel.readString();
        this.msgExpiredMark = parcel.readString();
        this.msgTemplet = parcel.readString();
        this.expireTime = parcel.readString();
        this.isExpired = parcel.readString();
        this.readState = parcel.readInt();
        this.msgTime = parcel.readLong();
        this.isSilent = parcel.readInt();
        this.msgExpand = parcel.readString();
        this.isDisplay = parcel.readString();
        this.pushContent = parcel.readString();
        this.msgItems = parcel.readString();
        this.msgRemark = parcel.readString();
        this.msgSound = parcel.readString();
        this.subscriptionType = parcel.readInt();
        this.categoryType = parcel.readInt();
        this.pushTitle = parcel.readString();
        this.pushImage = parcel.readString();
        this.msgDetailLabel = parcel.readString();
        this.pushExpireTime = parcel.readString();
        this.pushType = parcel.readString();
        this.pushContactType = parcel.readInt();
        this.subscriptionLogo = parcel.readString();
        this.subscriptionName = parcel.readString();
        this.shopCode = parcel.readString();
        // Any non-zero byte decodes as true.
        this.unDisplayAvatar = parcel.readByte() != 0;
    }

    /**
     * Android uses this CREATOR to rebuild PushMsgEntity objects and arrays from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<PushMsgEntity> CREATOR = new Parcelable.Creator<PushMsgEntity>() {
        public PushMsgEntity[] newArray(int size) {
            return new PushMsgEntity[size];
        }

        public PushMsgEntity createFromParcel(Parcel parcel) {
            return new PushMsgEntity(parcel);
        }
    };

    /**
     * Returns 0, declaring no special objects such as file descriptors in the parcelled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes a PushMsgEntity rather than Object, so Java treats it as an overload of
     * equals(Object), chosen only when the argument's static type is PushMsgEntity. It returns
     * true for the same reference and false for null or a different runtime class. Otherwise it
     * compares only getId(), so two entities with id 5 but different titles count as equal here.
     */
    public boolean equals(PushMsgEntity pushMsgEntity) {
        if (this == pushMsgEntity) {
            return true;
        }
        if (pushMsgEntity == null) {
            return false;
        }
        // The exact class comparison makes a subclass instance unequal even when the ids match.
        if (getClass() != pushMsgEntity.getClass()) {
            return false;
        }
        if (this.getId() != pushMsgEntity.getId()) {
            return false;
        }
        return true;
    }

    /**
     * Prints this class's own fields except unDisplayAvatar. The inherited id, msgId, channelId,
     * content, read-state and time fields are not printed.
     */
    @Override
    public String toString() {
        return "PushMsgEntity{" +
                "msgTitle='" + msgTitle + '\'' +
                ", msgImgs='" + msgImgs + '\'' +
                ", msgAction='" + msgAction + '\'' +
                ", pushMsgAction='" + pushMsgAction + '\'' +
                ", msgPath='" + msgPath + '\'' +
                ", pushMsgPath='" + pushMsgPath + '\'' +
                ", msgParams='" + msgParams + '\'' +
                ", pushMsgParams='" + pushMsgParams + '\'' +
                ", msgExpiredLabel='" + msgExpiredLabel + '\'' +
                ", msgExpiredDetailFlag='" + msgExpiredDetailFlag + '\'' +
                ", msgTimeToLive='" + msgTimeToLive + '\'' +
                ", msgExpiredMark='" + msgExpiredMark + '\'' +
                ", msgTemplet='" + msgTemplet + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", isExpired='" + isExpired + '\'' +
                ", isSilent=" + isSilent +
                ", msgExpand='" + msgExpand + '\'' +
                ", isDisplay='" + isDisplay + '\'' +
                ", pushContent='" + pushContent + '\'' +
                ", msgItems='" + msgItems + '\'' +
                ", msgRemark='" + msgRemark + '\'' +
                ", msgSound='" + msgSound + '\'' +
                ", subscriptionType=" + subscriptionType +
                ", subscriptionLogo='" + subscriptionLogo + '\'' +
                ", subscriptionName='" + subscriptionName + '\'' +
                ", shopCode='" + shopCode + '\'' +
                ", categoryType=" + categoryType +
                ", pushTitle='" + pushTitle + '\'' +
                ", pushImage='" + pushImage + '\'' +
                ", msgDetailLabel='" + msgDetailLabel + '\'' +
                ", pushExpireTime='" + pushExpireTime + '\'' +
                ", pushType='" + pushType + '\'' +
                ", pushContactType=" + pushContactType +
                '}';
    }
}
