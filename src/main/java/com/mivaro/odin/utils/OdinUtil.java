/*
 * Registers the device with a binding server and, in test environments, asks a validation server
 * to check the stored key. initOdin posts the device type, the 48-character string from
 * DeviceUtil.getDeviceInfo and the three raw identifiers, then hands the response to
 * DataUtil.saveNewOdin. validateOdin sends the locally saved odin as "key" and ignores the reply.
 * The static mEnv, set through setEnv, picks the endpoints, so it must be set before either
 * request to take effect. "sit" and "pre" select the test servers; any other value, or none,
 * selects production binding and turns validation off.
 */
package com.mivaro.odin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.odin.net.CustomHttpRequest;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class OdinUtil {

    private static final String ODDINURL = "https://device.example/sslserver/device/binding.do";

    private static final String ODDINURL_SIT = "https://device-sit.example/sslserver/device/binding.do";

    private static final String VALIDATEODDINURL = "http://validate-sit.example/mtss-web/testValidation/validateKey.do";

    /**
     * Shared by all callers and read at request time by getOdinUrl and getValidateUrl.
     */
    private static String mEnv;

    /**
     * Stored for callers through getBuildType; nothing in this class reads it.
     */
    private static String mBuildType;

    public static void validateOdin(Context context) {
        CustomHttpRequest customHttpRequest = new CustomHttpRequest(context);
        String odin = DataUtil.getLocalOdin(context);
        String validateUrl = getValidateUrl();
        // No request is sent when no odin has been saved locally or outside the test environments.
        if (TextUtils.isEmpty(odin) || validateUrl == null) {
            return;
        }
        BasicNameValuePair param = new BasicNameValuePair("key", odin);
        // Both callbacks are empty, so the outcome of validation has no effect here.
        customHttpRequest.httpGetByHttpClient(validateUrl,
                new CustomHttpRequest.DataCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFail() {
                    }
                },
                param);

    }

    public static void initOdin(final Context context) {
        CustomHttpRequest customHttpRequest = new CustomHttpRequest(context);
        BasicNameValuePair deviceName = new BasicNameValuePair("type", "Android");
        BasicNameValuePair odinInfo = new BasicNameValuePair("odin", DeviceUtil.getDeviceInfo(context));
        BasicNameValuePair androidId = new BasicNameValuePair("androidId", DeviceUtil.getAndroidID(context));
        BasicNameValuePair mac = new BasicNameValuePair("mac", DeviceUtil.getWLANMACAddress(context));
        BasicNameValuePair imei = new BasicNameValuePair("imei", DeviceUtil.getIMEI(context));
        // A JSONException thrown while saving the reply is swallowed, and a failed request only
        // reaches the empty onFail.
        customHttpRequest.httpPostByHttpClient(getOdinUrl(),
                new CustomHttpRequest.DataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            DataUtil.saveNewOdin(context, result);
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                },
                deviceName, odinInfo, androidId, mac, imei);
    }

    public static void setEnv(String env) {
        mEnv = env;
    }

    public static String getEnv() {
        return mEnv;
    }

    public static void setBuildType(String buildType) {
        mBuildType = buildType;
    }

    public static String getBuildType() {
        return mBuildType;
    }

    private static String getOdinUrl() {
        // Example: mEnv "pre" gives the test binding URL, while "prod" or null gives the
        // production one.
        if (TextUtils.isEmpty(mEnv)) {
            return ODDINURL;
        }
        if (mEnv.equals("sit") || mEnv.equals("pre")) {
            return ODDINURL_SIT;
        }
        return ODDINURL;
    }

    private static String getValidateUrl() {
        // Returning null here is the signal validateOdin uses to skip the request.
        if (TextUtils.isEmpty(mEnv)) {
            return null;
        }
        if (mEnv.equals("sit") || mEnv.equals("pre")) {
            return VALIDATEODDINURL;
        }
        return null;
    }
}
