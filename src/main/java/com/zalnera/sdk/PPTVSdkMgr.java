package com.zalnera.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.control.bridge.PlayerSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The player SDK of the process for the mini-program players: keeps the init parameters
 * ("key=value&..."), the log directory and the user's token, name and location, and starts the
 * player SDK that the views play through.
 */
public class PPTVSdkMgr {

    private static final PPTVSdkMgr INSTANCE = new PPTVSdkMgr();

    private final Map<String, String> initParams = new HashMap<>();
    private String logDir;
    private String token = "";
    private String username = "";
    private String latitude;
    private String longitude;
    private String accuracy;

    public static PPTVSdkMgr getInstance() {
        return INSTANCE;
    }

    /**
     * @param context   any context of the app
     * @param libPath   where native libraries would be loaded from; none are
     * @param params    init parameters, "key=value" pairs joined by "&"
     * @param extParams further parameters in the same form, may be null
     * @param logDir    the directory the player writes its logs into
     */
    public synchronized void init(Context context, String libPath, String params, String extParams, String logDir) {
        parse(params);
        parse(extParams);
        this.logDir = logDir;
        PlayerSDK.getInstance().init(context);
    }

    private void parse(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                initParams.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    public String getInitParam(String key) {
        return initParams.get(key);
    }

    public String getLogDir() {
        return logDir;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getAccuracy() {
        return accuracy;
    }
}
