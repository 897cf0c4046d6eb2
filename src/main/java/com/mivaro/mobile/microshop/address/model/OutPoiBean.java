package com.mivaro.mobile.microshop.address.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A place found by the place search (outside POI). Its id is looked up again for the full address
 * before it is used as a delivery address.
 */
public class OutPoiBean implements Parcelable {

    private String poiId;
    private String poiName;
    private String address;
    private String areaName;
    private String cityId;
    private String cityCode;
    private String cityName;
    private String districtName;

    public OutPoiBean(JSONObject json) {
        poiId = json.optString("poiId");
        poiName = json.optString("poiName");
        address = json.optString("address");
        areaName = json.optString("areaName");
        cityId = json.optString("cityId");
        cityCode = json.optString("cityCode");
        cityName = json.optString("cityName");
        districtName = json.optString("districtName");
    }

    protected OutPoiBean(Parcel in) {
        poiId = in.readString();
        poiName = in.readString();
        address = in.readString();
        areaName = in.readString();
        cityId = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        districtName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeString(poiName);
        dest.writeString(address);
        dest.writeString(areaName);
        dest.writeString(cityId);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(districtName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OutPoiBean> CREATOR = new Creator<OutPoiBean>() {
        @Override
        public OutPoiBean createFromParcel(Parcel in) {
            return new OutPoiBean(in);
        }

        @Override
        public OutPoiBean[] newArray(int size) {
            return new OutPoiBean[size];
        }
    };

    public String getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }
}
