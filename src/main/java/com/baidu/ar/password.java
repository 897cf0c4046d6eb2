/*
 * Parcelable pair of a name and a float array. writeToParcel writes the name first and then the
 * array, so whatever reads the parcel must read them in that order. CREATOR, an ArFeatureCreator,
 * builds instances back from a parcel.
 */
package com.baidu.ar;

import android.os.Parcel;
import android.os.Parcelable;

public class password implements Parcelable {

    public String name;
    public float[] values;


    public static final Parcelable.Creator<password> CREATOR = new ArFeatureCreator();

    public void setName(String s) {
        this.name = s;
    }

    public void setValues(float[] f) {
        this.values = f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloatArray(values);
    }
}
