package com.mivaro.mobile.base.commodity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品的基本信息, carried by UnionCommodity through a Parcel.
 */
public class Commodity implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Commodity(Parcel in) {
    }

    public static final Parcelable.Creator<Commodity> CREATOR = new Parcelable.Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel source) {return new Commodity(source);}

        @Override
        public Commodity[] newArray(int size) {return new Commodity[size];}
    };
}
