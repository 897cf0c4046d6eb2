/*
 * Carries a commodity code and a supplier code between components through an Android Parcel.
 * writeToParcel writes the two strings, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChangeProGroupBean implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String commodityCode;
    public String supplierCode;

    public ChangeProGroupBean(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15483, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The write order must match the reads in ChangeProGroupBean(Parcel); swapping either side
        // swaps the two codes. Null strings are written and read back as null.
        dest.writeString(this.commodityCode);
        dest.writeString(this.supplierCode);
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel rebuilds one bean, and newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<ChangeProGroupBean> CREATOR = new Creator<ChangeProGroupBean>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ChangeProGroupBean createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15484, new Class[]{Parcel.class}, ChangeProGroupBean.class);
            if (result.isSupported) {
                return (ChangeProGroupBean) result.result;
            }
            return new ChangeProGroupBean(source);
        }

        @Override
        public ChangeProGroupBean[] newArray(int size) {
            return new ChangeProGroupBean[size];
        }
    };

    public ChangeProGroupBean(Parcel in) {
        commodityCode = in.readString();
        supplierCode = in.readString();
    }
}
