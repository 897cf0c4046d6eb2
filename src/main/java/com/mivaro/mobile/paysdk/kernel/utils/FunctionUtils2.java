/*
 * Static helpers for hiding the soft keyboard, MD5 hex digests, reading URL parameters, reading
 * the app label and showing a help dialog, plus instance methods that build a canonical signed
 * string and check its signature. sortResponseParams removes the signature field from a response
 * and flattens the nested description object into its own sorted string. It then passes everything
 * to joinSortedParams, whose output is what verifySign expects as data. The joining and signing
 * methods are not static, so callers need an instance.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epaencryption.SignEncrypt;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionUtils2 {
    static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

    /**
     * Does nothing unless the activity has a focused view that is attached to a window. It uses
     * the application's InputMethodManager rather than the activity's.
     */
    public static void hideSoftInput(Activity activity) {

        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) PayKernelApplication.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideSoftInputForView(Context ct, View v) {
        // A null context or view is ignored rather than throwing.
        if (ct != null && v != null) {
            InputMethodManager imm = (InputMethodManager) ct.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * @param originStr 加密前的字符串
     * @return 加密后的字符串
     */
    public static String md5(String originStr) {
        // Hashes the UTF-8 bytes and returns lowercase hex, two characters per byte, so the result
        // is always 32 characters. Null is returned if hashing or encoding fails.
        MessageDigest messageDigest;
        String encryption = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(originStr.getBytes("UTF-8"));
            byte[] encrypt = messageDigest.digest();
            int i;
            StringBuffer buffer = new StringBuffer();
            for (int j = 0, len = encrypt.length; j < len; j++) {
                // Masking turns the signed byte into 0..255. Single-digit hex values get a leading
                // zero, for example 0x0A gives "a" and is written as "0a".
                i = encrypt[j] & 0xFF;
                if (Integer.toHexString(i).length() == 1) {
                    buffer.append("0");
                    buffer.append(Integer.toHexString(i));
                } else {
                    buffer.append(Integer.toHexString(i));
                }
            }
            encryption = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            EpaLog.error(e.getMessage());
            System.exit(-1);
            return null;
        } catch (UnsupportedEncodingException e) {
            EpaLog.error(e.getMessage());
            return null;
        }
        return encryption;
    }


    /**
     * 截去url中第一个'&'（没有时为'<'）及之后的内容
     */
    public static String stripQueryOrTag(String url) {
        // Cuts at the first '&', or at the first '<' when there is no '&'. A delimiter at index 0,
        // or no delimiter at all, leaves the string unchanged. For example "a=1&b=2" becomes
        // "a=1", while "&x" stays "&x".
        int index = url.indexOf('&');
        if (index == -1) {
            index = url.indexOf('<');
        }
        if (index > 0) {
            url = url.substring(0, index);
        }
        return url;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        // The application label is cast to String. If the package cannot be found, an empty string
        // is returned.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            String appName = (String) pm.getApplicationLabel(applicationInfo);
            return appName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }



    /**
     * 显示带“查看帮助”按钮的提示对话框
     */
    public static void showHelpDialog(final FragmentActivity activity, String title, final String url) {

        // The button texts, content and both click listeners are set on CustomDialog2 before
        // showDialog, so they take effect for this dialog. The right button dismisses the dialog
        // first and then opens the help center with the given url.
        Bundle args = new Bundle();
        CustomDialog2.setLeftBtnText(args, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(args, "查看帮助");
        CustomDialog2.setContent(args, title);

        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();

                ActivityUtils.openHelpCenter(activity, url);
            }
        });

        CustomDialog2.showDialog(activity.getSupportFragmentManager(), args);
    }

    /**
     * 获取URL参数的值
     */
    public static String getParamValue(String strUrl, String param) {
        // Splits only on '&', so a prefix such as "path?" stays attached to the first key. Pairs
        // whose value is empty or contains '=' do not have exactly two parts and are skipped. The
        // first match wins, and "" is returned for null input or no match. For example "a=1&b=2"
        // with "b" gives "2".
        String theRequest = "";
        if (strUrl != null) {
            String[] para = strUrl.split("&");
            if (null != para) {

                for (String anPara : para) {
                    String[] value = anPara.split("=");
                    if (value[0].equals(param) && value.length == 2) {
                        theRequest = value[1];
                        return theRequest;
                    }
                }
            }
        }
        return theRequest;
    }

    /**
     * 对参数按key排序并拼接，如a=b&c=d
     */
    public String joinSortedParams(Map<String, String> paramsMap) {
        // Keys are sorted in natural String order, so uppercase keys come before lowercase ones.
        // '&' goes only between pairs, and a null value is appended as "null". For example {b=2,
        // a=1} gives "a=1&b=2", and an empty map gives "".
        List<String> sortedKeys = new ArrayList<String>(
                paramsMap.keySet());
        Collections.sort(sortedKeys);
        StringBuilder builder = new StringBuilder();

        String currentKey;
        for (int i = 0, sz = sortedKeys.size(); i < sz; i++) {
            currentKey = sortedKeys.get(i);
            builder.append(joinKeyValue(currentKey,
                    paramsMap.get(currentKey)));

            if (i < sz - 1) {
                builder.append("&");
            }
        }

        return builder.toString();
    }

    /**
     * 对参数按key排序并拼接，value先做URL解码，如a=b&c=d
     */
    public String joinSortedDecodedParams(Map<String, String> paramsMap) {
        // Same join as joinSortedParams, except each value is URL-decoded as UTF-8 before it is
        // appended.
        List<String> sortedKeys = new ArrayList<String>(
                paramsMap.keySet());
        Collections.sort(sortedKeys);
        StringBuilder builder = new StringBuilder();

        String currentKey;
        for (int i = 0, sz = sortedKeys.size(); i < sz; i++) {
            currentKey = sortedKeys.get(i);
            builder.append(joinKeyValueDecoded(currentKey,
                    paramsMap.get(currentKey)));

            if (i < sz - 1) {
                builder.append("&");
            }
        }

        return builder.toString();
    }

    /**
     * 将key-value拼接为key=value的形式
     */
    private String joinKeyValue(String key, String value) {
        return key + "=" + value;
    }

    /**
     * 将key-value拼接为key=value的形式，value先做URL解码
     */
    private String joinKeyValueDecoded(String key, String value) {
        // If decoding fails, only "key=" is returned for this pair.
        StringBuilder builder = new StringBuilder();
        builder.append(key).append("=");
        try {
            builder.append(URLDecoder.decode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            EpaLog.error("FunctionUtils", e.getMessage());
        }
        return builder.toString();
    }

    /**
     * 去掉签名字段后，将其余数据按key排序拼接
     */
    public String sortResponseParams(JSONObject params) {
        // The signature is left out because it is not part of the signed data. Null fields are
        // skipped. The description object is turned into its own sorted "k=v&k=v" string, which
        // then becomes the value of the outer "description" key. For example {b:"2", a:"1",
        // signature:"x", description:{y:"1", x:"2"}} gives "a=1&b=2&description=x=2&y=1".
        Map<String, String> paramsMap = new HashMap<String, String>();
        String key;
        try {
            // Removes "signature" from the caller's own JSONObject, so that object no longer holds
            // it after this call.
            params.remove("signature");
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                key = keys.next();
                // description为嵌套对象，其字段单独排序拼接
                if ("description".equals(key)) {
                    JSONObject descObj = params.getJSONObject("description");
                    Iterator<String> descKeys = descObj.keys();
                    Map<String, String> descMap = new HashMap<String, String>();

                    String descObjKey;
                    while (descKeys.hasNext()) {
                        descObjKey = descKeys.next();
                        if (!descObj.isNull(descObjKey)) {
                            // loginButtonSwitch is read through getBoolean, so its text is always
                            // "true" or "false".
                            if ("loginButtonSwitch".equals(descObjKey)) {
                                descMap.put("loginButtonSwitch", descObj.getBoolean("loginButtonSwitch") + "");
                            } else {
                                descMap.put(descObjKey, descObj.getString(descObjKey));
                            }
                        }
                    }
                    paramsMap.put(key, joinDescParams(descMap));
                } else {
                    if (!params.isNull(key)) {
                        paramsMap.put(key, params.getString(key));
                    }
                }
            }
        } catch (JSONException e) {
            EpaLog.error("FunctionUtils", "sortResponseParam:" + e.toString());
        }
        return joinSortedParams(paramsMap);
    }

    /**
     * 对description字段的key进行排序，此key影响签名数据的顺序
     */
    private String joinDescParams(Map<String, String> paramsMap) {
        // Uses the same sorted join as joinSortedParams for the nested description fields, and
        // logs the result in test mode.
        List<String> sortedKeys = new ArrayList<String>(
                paramsMap.keySet());
        Collections.sort(sortedKeys);
        StringBuilder builder = new StringBuilder();

        String currentKey;
        for (int i = 0, sz = sortedKeys.size(); i < sz; i++) {
            currentKey = sortedKeys.get(i);
            builder.append(joinKeyValue(currentKey, paramsMap.get(currentKey)));

            if (i < sz - 1) {
                builder.append("&");
            }
        }
        EpaLog.debug("FunctionUtils", "sortDescObj:" + builder.toString());
        return builder.toString();
    }

    /**
     * 验签
     *
     * @param data 排序之后的未签名数据
     * @param sign 待验证的签名字符串
     * @return true-验签成功，false-验签失败
     */
    public boolean verifySign(String data, String sign) {
        // Computes an HMAC-SHA256 of data, keyed with the text of Environment_Config.mNetType, and
        // compares its lowercase form with sign exactly. This means an uppercase sign never
        // matches, and a null HMAC gives false. The computed and expected values and the elapsed
        // milliseconds are sent through AnalyticsHelper.reportError.
        String hmacSign;

        long beginTime = System.currentTimeMillis();
        hmacSign = SignEncrypt.signWithHmac("HmacSHA256", data, Environment_Config.mNetType.getText());
        AnalyticsHelper.reportError("verifySign", hmacSign + "::" + sign);
        long endTime = System.currentTimeMillis();
        long l = endTime - beginTime;
        AnalyticsHelper.reportError("verifySign", l + "ms");
        EpaLog.debug("FunctionUtils", "verifySign:" + hmacSign + "::" + sign);
        return hmacSign != null && hmacSign.toLowerCase().equals(sign);
    }
}
