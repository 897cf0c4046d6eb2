package com.mivaro.mobile.mp.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * A place chosen or shown on the map pages: name, address, coordinates and the POI uid. Passed
 * between the pages as a Parcelable extra.
 */
public class Location implements Parcelable {
    public String name;
    public String address;
    public LatLng latlng;
    public String uId;

    public Location() {
    }

    protected Location(Parcel in) {
        name = in.readString();
        address = in.readString();
        latlng = in.readParcelable(LatLng.class.getClassLoader());
        uId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeParcelable(latlng, flags);
        dest.writeString(uId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public String toString() {
        return "Location{name=" + name + ", address=" + address + ", latlng=" + latlng + ", uId=" + uId + "}";
    }
}
