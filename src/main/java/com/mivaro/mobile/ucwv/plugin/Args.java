package com.mivaro.mobile.ucwv.plugin;

import org.json.JSONArray;

/**
 * 网页调用插件时的参数数组
 */
public class Args {

    private final JSONArray baseArgs;

    public Args(JSONArray args) {
        this.baseArgs = args;
    }

    public String optString(int index) {
        return baseArgs.optString(index);
    }

    public int optInt(int index) {
        return baseArgs.optInt(index);
    }

    public boolean optBoolean(int index) {
        return baseArgs.optBoolean(index);
    }

    public int length() {
        return baseArgs.length();
    }

    @Override
    public String toString() {
        return baseArgs.toString();
    }
}
