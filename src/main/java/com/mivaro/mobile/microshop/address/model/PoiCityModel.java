/*
 * Holds one city entry that is parsed from a JSON object, written back to JSON by toJson with the
 * same keys, and passed between components as a Parcelable. The nine string fields are the only
 * state carried by JSON and by the parcel. Neither form fills province or cities, so both are lost
 * whenever the model is parsed or unparcelled.
 */
package com.mivaro.mobile.microshop.address.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;

import org.json.JSONObject;

public class PoiCityModel implements Parcelable {
    public String code;
    public String lat;
    public String level;
    public String lng;
    public String name;
    public String nameFirst;
    public String parentCode;
    public String storeCount;
    public String pinyin;

    public PoiProvinceModel province;
    public List<PoiCityModel> cities;

    public PoiCityModel() {
    }

    /**
     * optString yields an empty string for any absent key, so fields set here are never null. A
     * null cityJson is not guarded and would throw.
     */
    public PoiCityModel(JSONObject cityJson) {
        this.code = cityJson.optString("arsCode");
        this.lat = cityJson.optString("arsLat");
        this.level = cityJson.optString("arsLevel");
        this.lng = cityJson.optString("arsLng");
        this.name = cityJson.optString("arsName");
        this.nameFirst = cityJson.optString("arsNameFirst");
        this.parentCode = cityJson.optString("arsParentCode");
        this.storeCount = cityJson.optString("hasStoresCnt");
        this.pinyin = cityJson.optString("pinYin");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field.
     * Inserting or moving a field on only one side shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.lat);
        dest.writeString(this.level);
        dest.writeString(this.lng);
        dest.writeString(this.name);
        dest.writeString(this.nameFirst);
        dest.writeString(this.parentCode);
        dest.writeString(this.storeCount);
        dest.writeString(this.pinyin);
    }

    private PoiCityModel(Parcel in) {
        this.code = in.readString();
        this.lat = in.readString();
        this.level = in.readString();
        this.lng = in.readString();
        this.name = in.readString();
        this.nameFirst = in.readString();
        this.parentCode = in.readString();
        this.storeCount = in.readString();
        this.pinyin = in.readString();
    }

    /**
     * putOpt skips null values, so a model made with the no-arg constructor yields only the keys
     * that were set. The key names match the JSON constructor, so the output can be parsed back
     * through it.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("arsCode", code);
            object.putOpt("arsLat", lat);
            object.putOpt("arsLevel", level);
            object.putOpt("arsLng", lng);
            object.putOpt("arsName", name);
            object.putOpt("arsNameFirst", nameFirst);
            object.putOpt("arsParentCode", parentCode);
            object.putOpt("hasStoresCnt", storeCount);
            object.putOpt("pinYin", pinyin);
        } catch (Exception e) {
            SuningLog.e(e.getMessage());
        }
        return object;
    }

    public static final Creator<PoiCityModel> CREATOR = new Creator<PoiCityModel>() {
        @Override
        public PoiCityModel createFromParcel(Parcel source) {
            return new PoiCityModel(source);
        }

        @Override
        public PoiCityModel[] newArray(int size) {
            return null;
        }
    };
}
