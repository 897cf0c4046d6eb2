package com.mivaro.mobile.microshop.address.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A delivery place with its full administrative address and coordinates, as the place detail
 * service returns it or as the user fills it in. Travels in intents to the address dialog.
 */
public class SnPoi implements Parcelable {

    private String poiId;
    private String poiName;
    private String poiAddress;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;
    private String townCode;
    private String townName;
    private String street;
    private String lng;
    private String lat;

    public SnPoi() {
    }

    public SnPoi(JSONObject json) {
        poiId = json.optString("poiId");
        poiName = json.optString("poiName");
        poiAddress = json.optString("poiAddress");
        provinceCode = json.optString("provinceCode");
        provinceName = json.optString("provinceName");
        cityCode = json.optString("cityCode");
        cityName = json.optString("cityName");
        districtCode = json.optString("districtCode");
        districtName = json.optString("districtName");
        townCode = json.optString("townCode");
        townName = json.optString("townName");
        street = json.optString("street");
        lng = json.optString("lng");
        lat = json.optString("lat");
    }

    protected SnPoi(Parcel in) {
        poiId = in.readString();
        poiName = in.readString();
        poiAddress = in.readString();
        provinceCode = in.readString();
        provinceName = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        districtCode = in.readString();
        districtName = in.readString();
        townCode = in.readString();
        townName = in.readString();
        street = in.readString();
        lng = in.readString();
        lat = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeString(poiName);
        dest.writeString(poiAddress);
        dest.writeString(provinceCode);
        dest.writeString(provinceName);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(districtCode);
        dest.writeString(districtName);
        dest.writeString(townCode);
        dest.writeString(townName);
        dest.writeString(street);
        dest.writeString(lng);
        dest.writeString(lat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SnPoi> CREATOR = new Creator<SnPoi>() {
        @Override
        public SnPoi createFromParcel(Parcel in) {
            return new SnPoi(in);
        }

        @Override
        public SnPoi[] newArray(int size) {
            return new SnPoi[size];
        }
    };

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getStreet() {
        return street;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}
