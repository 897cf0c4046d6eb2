/*
 * Holds one sales mode entry as seven strings and carries it across Android components as a
 * Parcelable. writeToParcel and readFromParcel use the same field order, and CREATOR rebuilds
 * instances through the Parcel constructor, which delegates to readFromParcel.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesModeBean implements Parcelable {

    /**
     * Android calls this to rebuild beans from a parcel and to size arrays of them when
     * unparcelling lists.
     */
    public static final Creator<SalesModeBean> CREATOR = new Creator<SalesModeBean>() {
        @Override
        public SalesModeBean createFromParcel(Parcel source) {
            return new SalesModeBean(source);
        }

        @Override
        public SalesModeBean[] newArray(int size) {
            return new SalesModeBean[size];
        }
    };
    private String id;
    private String code;
    private String type;
    private String name;
    private String description;
    private String extra;
    private String url;

    public SalesModeBean() {
    }

    /**
     * The read order must match writeToParcel exactly (id, code, type, name, description, extra,
     * url), because parcels carry no field names; swapping two reads would silently put values
     * into the wrong fields.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        code = in.readString();
        type = in.readString();
        name = in.readString();
        description = in.readString();
        extra = in.readString();
        url = in.readString();
    }

    public String getExtra() {
        return extra;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // Zero because the bean writes only strings and holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must also be read at the same position in readFromParcel.
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(extra);
        dest.writeString(url);
    }

    public SalesModeBean(Parcel in) {
        this.readFromParcel(in);
    }
}
