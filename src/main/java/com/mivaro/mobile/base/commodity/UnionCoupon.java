/*
 * Wraps a CouponInfoBean in a Parcelable so it can travel inside UnionCommodity; the single field
 * is written and read back symmetrically through CREATOR.
 */
package com.mivaro.mobile.base.commodity;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.base.task.bean.CouponInfoBean;

/**
 * 商品使用的优惠券信息
 */
public class UnionCoupon implements Parcelable {

    private CouponInfoBean couponInfo;

    /**
     * Private, so outside this class a filled instance can only come from the Parcel constructor.
     */
    private UnionCoupon() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.couponInfo, flags);
    }

    protected UnionCoupon(Parcel in) {
        // Uses CouponInfoBean's class loader so the nested Parcelable resolves on the reading
        // side.
        this.couponInfo = in.readParcelable(CouponInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UnionCoupon> CREATOR = new Parcelable.Creator<UnionCoupon>() {
        @Override
        public UnionCoupon createFromParcel(Parcel source) {return new UnionCoupon(source);}

        @Override
        public UnionCoupon[] newArray(int size) {return new UnionCoupon[size];}
    };
}
