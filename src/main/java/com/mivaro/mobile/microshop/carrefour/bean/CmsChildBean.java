/*
 * Describes one element of a CMS floor. Gson fills it as part of CmsBean.tag, and it is Parcelable
 * so it can be placed in an Android Intent or Bundle. The parcel constructor and writeToParcel
 * handle the eight string fields in one fixed order. Android uses the CREATOR field to rebuild
 * instances from a parcel.
 */
package com.mivaro.mobile.microshop.carrefour.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CmsChildBean implements Parcelable {

    private String bakUrl;
    private String businessType;
    private String elementName;
    private String elementId;
    private String linkUrl;
    private String modelFullId;
    private String picUrl;
    private String floorId;

    /**
     * Lets Gson and callers create an empty instance, which is then filled through fields or
     * setters.
     */
    public CmsChildBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so reordering or adding a field must change both methods in step, or values shift
     * into the wrong fields.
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
    }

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
    }

    /**
     * 0 tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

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
}
