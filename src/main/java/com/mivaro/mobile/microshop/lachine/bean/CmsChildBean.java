/*
 * Holds one content element of a floor: its image link, a backup image link, a click target,
 * descriptive text and the ids that tie it to a floor. It implements Parcelable so it can travel
 * inside a Bundle or Intent. The Parcel constructor reads nine strings in exactly the order
 * writeToParcel writes them, and CREATOR is how the platform rebuilds instances. If the field
 * order changes in only one of the two methods, every later value lands in the wrong field.
 */
package com.mivaro.mobile.microshop.lachine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CmsChildBean implements Parcelable{
    private String bakUrl;// 备用素材的图片链接
    private String businessType;// 业务类型
    private String elementName;
    private String elementId;
    private String linkUrl;// 素材图片点击后跳转的地址
    private String modelFullId;// 楼层ID
    private String picUrl;// 素材图片链接
    private String floorId;
    private String elementDesc;

    /**
     * Leaves every field null; values arrive later through the setters.
     */
    public CmsChildBean() {
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getModelFullId() {
        return modelFullId;
    }

    public void setModelFullId(String modelFullId) {
        this.modelFullId = modelFullId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getElementDesc() {
        return elementDesc;
    }

    public void setElementDesc(String elementDesc) {
        this.elementDesc = elementDesc;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A null string written to a
     * Parcel reads back as null, so unset fields survive the round trip unchanged.
     */
    protected CmsChildBean(Parcel in) {
        bakUrl = in.readString();
        businessType = in.readString();
        elementName = in.readString();
        elementId = in.readString();
        linkUrl = in.readString();
        modelFullId = in.readString();
        picUrl = in.readString();
        floorId = in.readString();
        elementDesc = in.readString();
    }

    /**
     * The flags are not used. The nine strings go out in a fixed order that the Parcel constructor
     * mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bakUrl);
        dest.writeString(businessType);
        dest.writeString(elementName);
        dest.writeString(elementId);
        dest.writeString(linkUrl);
        dest.writeString(modelFullId);
        dest.writeString(picUrl);
        dest.writeString(floorId);
        dest.writeString(elementDesc);
    }

    /**
     * Returns 0 because the bean carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this public static final field by the name CREATOR to unparcel the
     * bean. newArray only allocates an array of null slots.
     */
    public static final Creator<CmsChildBean> CREATOR = new Creator<CmsChildBean>() {
        @Override
        public CmsChildBean createFromParcel(Parcel in) {
            return new CmsChildBean(in);
        }

        @Override
        public CmsChildBean[] newArray(int size) {
            return new CmsChildBean[size];
        }
    };
}
