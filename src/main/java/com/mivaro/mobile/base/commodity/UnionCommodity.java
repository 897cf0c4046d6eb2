/*
 * Bundles a commodity, the coupon it takes part in and its helper into one Android Parcelable.
 * writeToParcel writes the three parts in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR is what the framework calls to rebuild instances and arrays
 * from a Parcel.
 */
package com.mivaro.mobile.base.commodity;

import android.os.Parcel;
import android.os.Parcelable;

public final class UnionCommodity implements Parcelable {
    /**
     * 商品的基本信息
     */
    private Commodity commodity;

    /**
     * 商品参加的优惠券
     */
    private UnionCoupon coupon;

    /**
     * 此商品的助手类
     * @see UnionCommodityHelper
     */
    private UnionCommodityHelper helper;

    /**
     * Private, so outside this class a filled instance can only come from the Parcel constructor.
     */
    private UnionCommodity() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor; reordering either side hands
        // each field another field's data.
        dest.writeParcelable(this.commodity, flags);
        dest.writeParcelable(this.coupon, flags);
        dest.writeParcelable(this.helper, flags);
    }

    protected UnionCommodity(Parcel in) {
        // Each read uses the loader of that field's own class to resolve the nested Parcelable; a
        // field written as null reads back as null.
        this.commodity = in.readParcelable(Commodity.class.getClassLoader());
        this.coupon = in.readParcelable(UnionCoupon.class.getClassLoader());
        this.helper = in.readParcelable(UnionCommodityHelper.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnionCommodity> CREATOR
            = new Parcelable.Creator<UnionCommodity>() {
            @Override
            public UnionCommodity createFromParcel(Parcel source) {
                return new UnionCommodity(source);
            }

            @Override
            public UnionCommodity[] newArray(int size) {
                return new UnionCommodity[size];
            }
    };
}
