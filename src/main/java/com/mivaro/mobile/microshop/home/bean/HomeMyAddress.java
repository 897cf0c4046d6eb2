package com.mivaro.mobile.microshop.home.bean;

/**
 * The user's default delivery address as far as the nearest store needs it: city and position.
 */
public class HomeMyAddress {

    private String cityCode;

    private String longitude;

    private String latitude;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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
}
