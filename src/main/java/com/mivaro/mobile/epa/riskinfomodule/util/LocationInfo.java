package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's last known location for the risk data, filled by the location fix or by the host.
 * The city is also kept on disk, so it is known before the first fix of a run.
 */
public class LocationInfo {

    private static final String PREFS = "epa_risk_location";
    private static final String KEY_CITY = "city";

    private static final LocationInfo INSTANCE = new LocationInfo();

    private Context context;
    private String city = "";
    private String cityCode = "";
    private String cityNo = "";
    private String province = "";
    private String district = "";
    private String street = "";
    private String adCode = "";
    private double latitude;
    private double longitude;
    private String cachedCity = "";

    private LocationInfo() {
    }

    public static LocationInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /** Reads the city kept from an earlier run. */
    public synchronized void loadCache(Context context) {
        init(context);
        if (this.context != null) {
            cachedCity = prefs().getString(KEY_CITY, "");
        }
    }

    public synchronized String getCachedCity() {
        return cachedCity;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized String getCity() {
        return city;
    }

    public synchronized void setCity(String city) {
        this.city = city == null ? "" : city;
        if (context != null) {
            prefs().edit().putString(KEY_CITY, this.city).apply();
            cachedCity = this.city;
        }
    }

    public synchronized String getCityCode() {
        return cityCode;
    }

    public synchronized void setCityCode(String cityCode) {
        this.cityCode = cityCode == null ? "" : cityCode;
    }

    public synchronized void setCityNo(String cityNo) {
        this.cityNo = cityNo == null ? "" : cityNo;
    }

    public synchronized String getProvince() {
        return province;
    }

    public synchronized void setProvince(String province) {
        this.province = province == null ? "" : province;
    }

    public synchronized String getDistrict() {
        return district;
    }

    public synchronized void setDistrict(String district) {
        this.district = district == null ? "" : district;
    }

    public synchronized String getStreet() {
        return street;
    }

    public synchronized void setStreet(String street) {
        this.street = street == null ? "" : street;
    }

    public synchronized String getAdCode() {
        return adCode;
    }

    public synchronized void setAdCode(String adCode) {
        this.adCode = adCode == null ? "" : adCode;
    }

    public synchronized double getLatitude() {
        return latitude;
    }

    public synchronized void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public synchronized double getLongitude() {
        return longitude;
    }

    public synchronized void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
