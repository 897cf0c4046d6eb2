package com.mivaro.statistics.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * An error of a mini program in its container: which program, app and SDK versions, the error's
 * type (BIZ_ERR or SYS_ERR) and code, with its detail and the program's own data.
 */
public class MiniProgramErr {

    public static final String BIZ_ERR = "1";
    public static final String SYS_ERR = "0";

    private final String sminipId;
    private final String app;
    private final String sminipSdkVersion;
    private final String jsSdkVersion;
    private final String errorType;
    private final String errorCode;
    private String errorDetail;
    private String sminipExclusive;

    public MiniProgramErr(String sminipId, String app, String sminipSdkVersion, String jsSdkVersion,
            String errorType, String errorCode) {
        this.sminipId = sminipId;
        this.app = app;
        this.sminipSdkVersion = sminipSdkVersion;
        this.jsSdkVersion = jsSdkVersion;
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public String getSminipId() {
        return sminipId;
    }

    public String getApp() {
        return app;
    }

    public String getSminipSdkVersion() {
        return sminipSdkVersion;
    }

    public String getJsSdkVersion() {
        return jsSdkVersion;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getSminipExclusive() {
        return sminipExclusive;
    }

    public void setSminipExclusive(String sminipExclusive) {
        this.sminipExclusive = sminipExclusive;
    }

    public Map<String, String> getMap() {
        // keys not in the tree: named after the fields
        Map<String, String> map = new HashMap<String, String>();
        map.put("sminipId", sminipId);
        map.put("app", app);
        map.put("sminipSdkVersion", sminipSdkVersion);
        map.put("jsSdkVersion", jsSdkVersion);
        map.put("errType", errorType);
        map.put("errCode", errorCode);
        map.put("errDetail", errorDetail == null ? "" : errorDetail);
        map.put("sminipExclusive", sminipExclusive == null ? "" : sminipExclusive);
        return map;
    }
}
