/*
 * Decides which gateway endpoints need their responses signature-checked, and unwraps signed
 * gateway responses. readSignInterfaceConfig starts a background thread that reads a
 * comma-separated asset list of endpoint paths. The thread turns each path into full URLs for the
 * current environment and stores them in a static set that querySignInterface consults. parseData
 * takes a response whose body sits as a string under "payload", with its signature under "gsSign".
 * Unless checking was switched off through setNeedCheckSign, it verifies that signature, then
 * returns the parsed payload or a fixed error object. Until the thread has stored a set,
 * querySignInterface answers false.
 */
package com.mivaro.mobile.epa.NetworkKits.net.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.epa.encryptmanager.proxy.SNFEncryptProxy;
import com.mivaro.mobile.epa.NetworkKits.net.NetKitApplication;
import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.NetworkKits.net.other.NetkitConfig;
import com.mivaro.mobile.epaencryption.SignEncrypt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSignInterfaceUtil {
    private static final String ENV_PRE = "https://pre.gateway.example/ftpgs/";
    private static final String ENV_PRDSSL = "https://prdssl.gateway.example/ftpgs/";
    private static final String ENV_PREXG = "https://prexg.gateway.example/ftpgs/";
    private static final String ENV_PREXGSSL = "https://prexgssl.gateway.example/ftpgs/";
    private static final String ENV_PRD = "https://prd.gateway.example/ftpgs/";

    private static final String ENV_SIT = "https://sit.gateway.example/ftpgs/";
    private static final String SP_KEY_SIGN_INTERFACE = "need_check_interface";
    private static final String CONFIG_FILE = "check_sign_interface_config.txt";
    private static final String TAG = "CheckSignInterfaceUtil";
    private static final String SP_PATH = "check_sign_interface";
    /**
     * Raw asset text from the last read; the set below is derived from it.
     */
    private static String mConfigInfo = "";
    /**
     * Replaced as a whole by the worker thread and left null until a non-empty config has been
     * read, so readers must handle null.
     */
    private static HashSet<String> mSignInterfaceSet = null;
    /**
     * Starts true, so responses are verified unless a caller turns checking off.
     */
    private static boolean mNeedCheckSign = true;
    /**
     * Per instance, so it only stops a second thread from being started through the same object
     * while one is still running.
     */
    private boolean mIsRunning;
    public static final String GATEWAY_SIGN = "00000001";

    public static void setNeedCheckSign(boolean needCheckSign) {
        CheckSignInterfaceUtil.mNeedCheckSign = needCheckSign;
    }

    public static boolean getNeedCheckSign() {
        return mNeedCheckSign;
    }

    /**
     * Loads the asset on a background thread so the caller of readSignInterfaceConfig does not
     * block on file I/O.
     */
    private class WorkRunnable implements Runnable {

        @Override
        public void run() {
            mIsRunning = true;
            try {
                // readAssetsfile returns null on a read failure; TextUtils.isEmpty treats that
                // like an empty file, and the previous set is kept.
                mConfigInfo = readAssetsfile(NetKitApplication.getContext(), CONFIG_FILE);
                if (TextUtils.isEmpty(mConfigInfo)) {
                    mIsRunning = false;
                    return;
                }
                LogUtils.d(TAG, "mConfigInfo: " + mConfigInfo);
                // The set is swapped in only after it is fully built, so querySignInterface never
                // sees a half-filled one.
                mSignInterfaceSet = stringToSet(mConfigInfo);
                // The full list is logged only when the debug flag is on.
                if (NetkitConfig.DEBUG && (mSignInterfaceSet != null && mSignInterfaceSet.size() > 0)) {
                    for (String str :
                            mSignInterfaceSet) {
                        LogUtils.d(TAG, "interface: " + str);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
                mIsRunning = false;
            }
            // Cleared again after the try, so every path out of the try leaves the flag false.
            mIsRunning = false;
        }
    }

    /**
     * Returns at once; the set is only filled later, when the started thread finishes.
     */
    public synchronized void readSignInterfaceConfig() {
        if (mIsRunning) {
            return;
        }
        Runnable workRunnable = new WorkRunnable();
        new Thread(workRunnable).start();
    }

    /**
     * 接口文本转换成set
     * @param str
     * @return
     */
    private static HashSet<String> stringToSet(String str) {
        // Null or empty text yields null rather than an empty set.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        /*分解成数组*/
        String[] urlArr = str.split(",");
        if (urlArr == null) {
            return null;
        }

        /*生成set*/
        HashSet<String> set = new HashSet<String>();
        // Empty pieces are skipped; for example "a.do,,b.do" under "SIT" yields two entries, the
        // SIT prefix plus "a.do" and the SIT prefix plus "b.do".
        for (int i = 0; i < urlArr.length; i++) {
            if (!TextUtils.isEmpty(urlArr[i])) {
                // With no environment set, the loop stops and the set built so far is returned.
                if(NetKitApplication.getInstance().getEnv() == null){
                    return  set;
                }
                // "PRE" and "PREJB" share one host prefix, "PREXG" and "PRD" each add both a plain
                // and an SSL host, and any unknown environment is treated as "PRD".
                switch (NetKitApplication.getInstance().getEnv()){
                    case "PRE":
                    case "PREJB":
                        set.add(ENV_PRE + urlArr[i]);
                        break;
                    case "PREXG":
                        set.add(ENV_PREXG + urlArr[i]);
                        set.add(ENV_PREXGSSL + urlArr[i]);
                        break;
                    case "SIT":
                        set.add(ENV_SIT + urlArr[i]);
                        break;
                    case "PRD":
                    default:
                        set.add(ENV_PRD + urlArr[i]);
                        set.add(ENV_PRDSSL+ urlArr[i]);
                        break;
                }
            }
        }
        return set;
    }

    /**
     * 判断当前接口是否支持验签
     *
     * @param interfaceUrl
     * @return
     */
    public static boolean querySignInterface(String interfaceUrl) {

        if (TextUtils.isEmpty(interfaceUrl)) {
            return false;
        }
        // The query string is cut off before matching, e.g. ".../x.do?a=1" becomes ".../x.do"; a
        // '?' at index 0 is left in place.
        int start = interfaceUrl.indexOf("?");
        if (start > 0) {
            interfaceUrl = interfaceUrl.substring(0, start);
        }
        LogUtils.d(TAG, "querySignInterface: " + interfaceUrl);
        // Reads the static field once, so a concurrent swap by the worker cannot change the set
        // between the null check and the lookup.
        HashSet<String> signInterfaceSet = mSignInterfaceSet;
        // The match must be exact, including scheme, host prefix and path, because the set stores
        // full URLs.
        if(signInterfaceSet != null && signInterfaceSet.contains(interfaceUrl)){
            return true;
        }
        return false;
    }

    /**
     * A fresh object is built for each call with responseCode "5016" and a generic busy message,
     * so callers cannot tell a bad signature from an unparsable payload.
     */
    private static JSONObject buildSignErrorResponse(){
        LogUtils.d(TAG, "buildSignErrorResponse 5016");
        Map<String,String> errorMap = new HashMap<>();
        errorMap.put("responseCode", "5016");
        errorMap.put("responseMsg", "系统繁忙，请稍后再试");
        return new JSONObject(errorMap);
    }

    private static boolean checkSignData(String signedData, String sign) {
        // Only an environment of exactly "PRD" selects "PRD"; every other value, null included,
        // verifies with "PRE".
        if (TextUtils.equals("PRD", NetKitApplication.getInstance().getEnv())) {
            return checkSignData(signedData, sign, "PRD");
        }
        return checkSignData(signedData, sign, "PRE");
    }

    private static boolean checkSignData(String signedData, String sign, String env) {
        // Recomputes an HMAC-SHA256 over signedData through SignEncrypt, passing the environment
        // name as the third argument.
        String signeedData = SignEncrypt.signWithHmac("HmacSHA256", signedData, env);
        LogUtils.d(TAG, "signedData: " + sign);
        // The comparison ignores case, so upper- and lower-case encodings of the same digest
        // match; an empty sign always fails.
        return !TextUtils.isEmpty(sign) && sign.equalsIgnoreCase(signeedData);
    }

    //读取文件

    private static String readAssetsfile(Context context, String assets) {
        // Lines are joined without separators, so a list may be wrapped across lines only at comma
        // boundaries.
        String Result = "";
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(context
                    .getResources().getAssets().open(assets));
            bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }

        } catch (Exception e) {
            LogUtils.logException(e);
            // Null, not an empty string, signals a failed open or read to the caller.
            return null;
        } finally {
            // Both readers are closed even after a failure; close errors are only logged.
            try {
                if (bufReader != null)
                    bufReader.close();
                if (inputReader != null)
                    inputReader.close();
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
        return Result;
    }

    public static JSONObject parseData(JSONObject json) {
        if (json != null) {
            // With checking off, the payload string is parsed directly; a missing payload gives ""
            // from optString, which the JSONObject constructor rejects, producing the error
            // object.
            if (!getNeedCheckSign()) {
                LogUtils.d(TAG, "check sign witch is close");
                try {
                    return new JSONObject(json.optString("payload"));
                } catch (JSONException e) {
                    LogUtils.d(TAG, "payloadJson exception");
                    return buildSignErrorResponse();
                }
            } else {
                LogUtils.d(TAG, "check sign witch is open");
                String gsSign = json.optString("gsSign");
                String payload = json.optString("payload");
                // Both fields must be non-empty, and the signature covers the literal "payload="
                // followed by the payload text, e.g. payload {"a":1} is verified as
                // "payload={"a":1}".
                if (!TextUtils.isEmpty(gsSign) && !TextUtils.isEmpty(payload) &&
                        checkSignData("payload=" + payload, gsSign)) {
                    try {
                        LogUtils.d(TAG, "check sign ok");
                        return new JSONObject(payload);
                    } catch (JSONException e) {
                        return buildSignErrorResponse();
                    }
                } else {
                    return buildSignErrorResponse();
                }
            }
        } else {
            // A null response is answered with the same error object as a failed signature.
            LogUtils.d(TAG, "json is null");
            return buildSignErrorResponse();
        }
    }

    /**
     * Same flow as parseData(JSONObject), but the verification method depends on encryptType.
     */
    public static JSONObject parseData(JSONObject json,String encryptType) {
        if (json != null) {
            if (!getNeedCheckSign()) {
                LogUtils.d(TAG, "check sign witch is close");
                try {
                    return new JSONObject(json.optString("payload"));
                } catch (JSONException e) {
                    LogUtils.d(TAG, "payloadJson exception");
                    return buildSignErrorResponse();
                }
            } else {
                LogUtils.d(TAG, "check sign witch is open");
                String gsSign = json.optString("gsSign");
                String payload = json.optString("payload");
                if (!TextUtils.isEmpty(gsSign) && !TextUtils.isEmpty(payload) &&
                        checkSignDataForEncryptType("payload=" + payload, gsSign, encryptType)) {
                    try {
                        LogUtils.d(TAG, "check sign ok");
                        return new JSONObject(payload);
                    } catch (JSONException e) {
                        return buildSignErrorResponse();
                    }
                } else {
                    return buildSignErrorResponse();
                }
            }
        } else {
            LogUtils.d(TAG, "json is null");
            return buildSignErrorResponse();
        }
    }

    private static boolean checkSignDataForEncryptType(String signedData, String sign, String encryptType) {
        // With no usable type, the HMAC check tied to the environment is used instead.
        if(StringUtil.isEmptyOrNull(encryptType)){
            return checkSignData(signedData,sign);
        }
        boolean result = false;
        try{
            // Any exception from SNFEncryptProxy leaves result false, so the caller returns the
            // error object.
            result = SNFEncryptProxy.verifyHashCode(signedData, sign, encryptType);
        }catch (Exception ex){
            LogUtils.logException(ex);
        }
        LogUtils.i("CheckSignInterfaceUtil", "checkSign:" + result);
        return  result;
    }
}
