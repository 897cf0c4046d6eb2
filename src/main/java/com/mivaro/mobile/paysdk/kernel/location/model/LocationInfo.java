package com.mivaro.mobile.paysdk.kernel.location.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Last known location, sent with the risk-control parameters of each request.
 */
public class LocationInfo implements Parcelable {

    private String longitude;
    private String latitude;
    private String province;
    private String city;

    public LocationInfo() {
    }

    protected LocationInfo(Parcel in) {
        longitude = in.readString();
        latitude = in.readString();
        province = in.readString();
        city = in.readString();
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(province);
        dest.writeString(city);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}
