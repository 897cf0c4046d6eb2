/*
 * Holds a store's id, name, head image, URL, add flag and tips, so an instance can pass between
 * Android components as a Parcelable or through Java serialization. writeToParcel flattens the six
 * Strings and CREATOR rebuilds a StoreBean from them. The two must agree on order because a Parcel
 * stores values by position, not by name.
 */
package com.mivaro.mobile.microshop.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StoreBean implements Parcelable, Serializable {
    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel.
     * createFromParcel reads storeId, storeName, headImg, storeUrl, isAdd and tips in exactly the
     * order writeToParcel writes them. Reordering one side alone shifts values into the wrong
     * fields.
     */
    public static final Parcelable.Creator<StoreBean> CREATOR = new Parcelable.Creator<StoreBean>() {

        public StoreBean createFromParcel(Parcel source) {
            StoreBean storeBean = new StoreBean();
            storeBean.setStoreId(source.readString());
            storeBean.setStoreName(source.readString());
            storeBean.setHeadImg(source.readString());
            storeBean.setStoreUrl(source.readString());
            storeBean.setAdd(source.readString());
            storeBean.setTips(source.readString());
            return storeBean;
        }

        // Returns a new array of the requested size with every slot null.
        public StoreBean[] newArray(int size) {
            return new StoreBean[size];
        }
    };
    private static final long serialVersionUID = -8262583739908615600L;
    private String headImg;
    private String storeId;
    private String storeName;
    private String storeUrl;
    private String isAdd;
    private String tips;

    public StoreBean() {

    }

    /**
     * Parameter order matches the parcel order, and isAdd is stored through setAdd.
     */
    public StoreBean(String storeId, String storeName, String headImg, String storeUrl, String isAdd, String tips) {
        this.setStoreId(storeId);
        this.setStoreName(storeName);
        this.setHeadImg(headImg);
        this.setStoreUrl(storeUrl);
        this.setAdd(isAdd);
        setTips(tips);
    }

    /**
     * 0 means the parceled form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Returns the add flag as a String despite its boolean-style name, so callers get null or
     * whatever text was set, not true or false.
     */
    public String isAdd() {
        return isAdd;
    }

    public void setAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * flags is not used. All six Strings are written, nulls included, since Parcel.writeString
     * accepts null and readString gives it back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(headImg);
        dest.writeString(storeUrl);
        dest.writeString(isAdd);
        dest.writeString(tips);
    }

}
