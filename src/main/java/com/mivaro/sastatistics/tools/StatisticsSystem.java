package com.mivaro.sastatistics.tools;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The system values reported with the statistics: device, app, user, location, advert source and
 * the ones the app adds.
 */
public final class StatisticsSystem {

    /** Values that the service collects, by the names they are kept under. */
    private static final String[] SYSTEM_KEYS = {"packageName", "versionName", "cellPhoneType", "SDK", "model",
            "deviceID", "androidID", "mac", "channel", "sessionID", "city", "province", "latitudeAlongitude",
            "providersName", "connectType", "resolution", "landType", "landName", "msNumber", "userType",
            "adSource", "previousVersionName", "oaid", "oaidAddition", "resv", "extToken", "extAdClick",
            "privacyAuth", "privacySwitch", "saveVid"};

    private static StatisticsSystem instance;

    private final StatisticsService service;
    private final PreferenceStore prefs;
    private final Map<String, String> sysExtra = new HashMap<>();

    private StatisticsSystem(Context context) {
        service = StatisticsService.getInstance(context);
        prefs = PreferenceStore.getInstance(context);
    }

    public static synchronized StatisticsSystem getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsSystem(context);
        }
        return instance;
    }

    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            service.setChannel(channel);
        }
    }

    public void setSaveVid(boolean saveVid) {
        prefs.putString("saveVid", saveVid ? "1" : "0");
    }

    public void setAndroidId(String androidId) {
        if (!TextUtils.isEmpty(androidId)) {
            prefs.putString("androidID", androidId);
        }
    }

    public void setMac(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            prefs.putString("mac", mac);
        }
    }

    public void setCellPhoneType(String cellType) {
        service.setCellPhoneType(cellType);
    }

    public void setLoginStatus(String status) {
        prefs.putString("landType", status);
    }

    public void setPreviousVersionName(String versionName) {
        service.setPreviousVersionName(versionName);
    }

    public void setLocation(String provider, String speed, String longitude, String latitude, String direction,
            String accuracy) {
        prefs.putString("latitudeAlongitude", latitude + ";" + longitude);
        prefs.putString("location", provider + "|" + speed + "|" + direction + "|" + accuracy);
    }

    public void setLoginName(String loginName) {
        service.setLandName(loginName);
    }

    public void setAdvertSource(String... sources) {
        service.setAdSource(sources == null ? "" : TextUtils.join("|", sources));
    }

    public void setMembershipNumber(String memberNumber) {
        service.setMsNumber(memberNumber);
    }

    public void setOaid(String oaid) {
        prefs.putString("oaid", oaid);
    }

    public void setOaidAddition(String oaidAddition) {
        prefs.putString("oaidAddition", oaidAddition);
    }

    public synchronized void setSysExtra(Map<String, String> sysData) {
        if (sysData != null) {
            sysExtra.putAll(sysData);
        }
    }

    public void setResv(String resv) {
        prefs.putString("resv", resv);
    }

    public void setExtToken(String extToken) {
        prefs.putString("extToken", extToken);
    }

    public void setExtAdClick(String adClick) {
        prefs.putString("extAdClick", adClick);
    }

    public void setPrivacyAuth(int auth) {
        prefs.putString("privacyAuth", String.valueOf(auth));
    }

    /** The current system values, with those added by setSysExtra. */
    public synchronized Map<String, String> getSystemData() {
        Map<String, String> data = new HashMap<>();
        for (String key : SYSTEM_KEYS) {
            data.put(key, prefs.getString(key));
        }
        data.putAll(sysExtra);
        return data;
    }
}
