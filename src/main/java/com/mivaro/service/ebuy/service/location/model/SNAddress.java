package com.mivaro.service.ebuy.service.location.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An address down to a city, a district or a town, with the names and codes of each level. A
 * level that is not known reads as "". It travels in a Parcel in its JSON form.
 */
public class SNAddress implements Parcelable {

    private Province province;
    private City city;
    private District district;
    private Town town;

    public SNAddress(Town town) {
        this.town = town;
        this.district = town == null ? null : town.getDistrict();
        this.city = district == null ? null : district.getCity();
        this.province = city == null ? null : city.getProvince();
    }

    public SNAddress(District district) {
        this.district = district;
        this.city = district == null ? null : district.getCity();
        this.province = city == null ? null : city.getProvince();
    }

    public SNAddress(City city) {
        this.city = city;
        this.province = city == null ? null : city.getProvince();
    }

    public Province getProvince() {
        return province;
    }

    public City getCity() {
        return city;
    }

    public District getDistrict() {
        return district;
    }

    public Town getTown() {
        return town;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getProvinceName() {
        return province == null ? "" : orEmpty(province.getName());
    }

    public String getProvinceB2CCode() {
        return province == null ? "" : orEmpty(province.getB2CCode());
    }

    public String getProvincePDCode() {
        return province == null ? "" : orEmpty(province.getPDCode());
    }

    public String getCityName() {
        return city == null ? "" : orEmpty(city.getName());
    }

    public String getCityB2CCode() {
        return city == null ? "" : orEmpty(city.getB2CCode());
    }

    public String getCityPDCode() {
        return city == null ? "" : orEmpty(city.getPDCode());
    }

    public String getCityMDMCode() {
        return city == null ? "" : orEmpty(city.getMDMCode());
    }

    public String getDistrictName() {
        return district == null ? "" : orEmpty(district.getName());
    }

    public String getDistrictB2CCode() {
        return district == null ? "" : orEmpty(district.getB2CCode());
    }

    public String getDistrictPDCode() {
        return district == null ? "" : orEmpty(district.getPDCode());
    }

    /**
     * The district's logistics (les) code, the same as its PD code.
     */
    public String getDistrictlesCode() {
        return getDistrictPDCode();
    }

    public String getDistrictMDMCode() {
        return district == null ? "" : orEmpty(district.getMDMCode());
    }

    public String getTownName() {
        return town == null ? "" : orEmpty(town.getName());
    }

    public String getTownB2CCode() {
        return town == null ? "" : orEmpty(town.getB2CCode());
    }

    public String getTownPDCode() {
        return town == null ? "" : orEmpty(town.getPDCode());
    }

    /**
     * True when both name a city and it is the same one (by PD code, else by B2C code).
     */
    public boolean isSameCity(SNAddress other) {
        if (other == null) {
            return false;
        }
        if (!TextUtils.isEmpty(getCityPDCode()) || !TextUtils.isEmpty(other.getCityPDCode())) {
            return getCityPDCode().equals(other.getCityPDCode());
        }
        return getCityB2CCode().equals(other.getCityB2CCode());
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            put(json, "province", province == null ? null : new String[]{province.getName(),
                    province.getB2CCode(), province.getPDCode(), province.getMDMCode()});
            put(json, "city", city == null ? null : new String[]{city.getName(), city.getB2CCode(),
                    city.getPDCode(), city.getMDMCode()});
            put(json, "district", district == null ? null : new String[]{district.getName(),
                    district.getB2CCode(), district.getPDCode(), district.getMDMCode()});
            put(json, "town", town == null ? null : new String[]{town.getName(), town.getB2CCode(),
                    town.getPDCode(), town.getMDMCode()});
        } catch (JSONException e) {
            return json;
        }
        return json;
    }

    private static void put(JSONObject json, String key, String[] values) throws JSONException {
        if (values == null) {
            return;
        }
        JSONObject level = new JSONObject();
        level.put("name", orEmpty(values[0]));
        level.put("b2cCode", orEmpty(values[1]));
        level.put("pdCode", orEmpty(values[2]));
        level.put("mdmCode", orEmpty(values[3]));
        json.put(key, level);
    }

    /**
     * Reads the form toJSON writes; null when json is null or names no city.
     */
    public static SNAddress fromJSON(JSONObject json) {
        if (json == null || json.optJSONObject("city") == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        JSONObject p = json.optJSONObject("province");
        Province province = p == null ? null : new Province(p.optString("name"), p.optString("b2cCode"),
                p.optString("pdCode"), p.optString("mdmCode"), time);
        JSONObject c = json.optJSONObject("city");
        City city = new City(province, c.optString("name"), c.optString("b2cCode"), c.optString("pdCode"),
                c.optString("mdmCode"), time);
        JSONObject d = json.optJSONObject("district");
        if (d == null) {
            return new SNAddress(city);
        }
        District district = new District(city, d.optString("name"), d.optString("b2cCode"),
                d.optString("pdCode"), d.optString("mdmCode"), time);
        JSONObject t = json.optJSONObject("town");
        if (t == null) {
            return new SNAddress(district);
        }
        return new SNAddress(new Town(district, t.optString("name"), t.optString("b2cCode"),
                t.optString("pdCode"), t.optString("mdmCode"), time));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJSON().toString());
    }

    public static final Creator<SNAddress> CREATOR = new Creator<SNAddress>() {
        @Override
        public SNAddress createFromParcel(Parcel in) {
            SNAddress address = null;
            try {
                address = fromJSON(new JSONObject(in.readString()));
            } catch (JSONException e) {
                address = null;
            }
            return address == null ? new SNAddress((City) null) : address;
        }

        @Override
        public SNAddress[] newArray(int size) {
            return new SNAddress[size];
        }
    };
}
