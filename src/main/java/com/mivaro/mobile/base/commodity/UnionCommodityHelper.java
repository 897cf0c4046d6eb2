package com.mivaro.mobile.base.commodity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 此商品的助手类, carried by UnionCommodity through a Parcel.
 */
public class UnionCommodityHelper implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UnionCommodityHelper(Parcel in) {
    }

    public static final Parcelable.Creator<UnionCommodityHelper> CREATOR = new Parcelable.Creator<UnionCommodityHelper>() {
        @Override
        public UnionCommodityHelper createFromParcel(Parcel source) {return new UnionCommodityHelper(source);}

        @Override
        public UnionCommodityHelper[] newArray(int size) {return new UnionCommodityHelper[size];}
    };
}
