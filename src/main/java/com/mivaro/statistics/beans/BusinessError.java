package com.mivaro.statistics.beans;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One business error or app log the app reports: module, url, codes, message, description, log
 * type, extra and stack. Two records are equal when all but the time are equal.
 */
public class BusinessError {

    private String time = "";
    private String moduleName = "";
    private String url = "";
    private String errorCode = "";
    private String serverCode = "";
    private String serverMessage = "";
    private String description = "";
    private String logType = "";
    private String extra = "";
    private String stackTrace = "";

    public void setTime(String time) {
        this.time = time;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /** The record as JSON, or null when it can't be built. */
    public JSONObject toJson() {
        try {
            // keys not in the tree: named after the fields
            return new JSONObject().put("time", time).put("moduleName", moduleName).put("url", url)
                    .put("errorCode", errorCode).put("serverCode", serverCode).put("serverMessage", serverMessage)
                    .put("description", description).put("logType", logType).put("extra", extra)
                    .put("stackTrace", stackTrace);
        } catch (JSONException e) {
            return null;
        }
    }

    private String[] content() {
        return new String[]{moduleName, url, errorCode, serverCode, serverMessage, description, logType, extra,
                stackTrace};
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BusinessError)) {
            return false;
        }
        String[] mine = content();
        String[] other = ((BusinessError) o).content();
        for (int i = 0; i < mine.length; i++) {
            if (!TextUtils.equals(mine[i], other[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return TextUtils.join("|", content()).hashCode();
    }

    @Override
    public String toString() {
        return time + "|" + TextUtils.join("|", content());
    }
}
