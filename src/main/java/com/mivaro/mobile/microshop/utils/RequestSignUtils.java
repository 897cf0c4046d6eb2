/*
 * Signs a request's body parameters and appends the result as a sign parameter; both public
 * methods run the same steps for different task types. The parameters are sorted and joined, then
 * combined with the HTTP method and the encoded URL path into a base string. That string is run
 * through CryptoUtils.hmacSha1, hex-encoded and then Base64-encoded.
 */
package com.mivaro.mobile.microshop.utils;

import android.util.Base64;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;

import java.util.Collections;
import java.util.List;

public class RequestSignUtils {

    private static final String TAG = "o";

    /**
     * @param task
     * @param bodyParams
     */
    public static void signBaseJsonTask(BaseJsonTask task, List<NameValuePair> bodyParams) {
        // 排序
        Collections.sort(bodyParams, new NameValuePairComparator());
        // Sorting changes the caller's list in place. A null value is joined as name=, so a=1 plus
        // a valueless b gives a=1&b=.
        StringBuilder paramSb = new StringBuilder();
        String split = "";
        for (NameValuePair nameValuePair : bodyParams) {
            paramSb.append(split);
            paramSb.append(nameValuePair.getName()).append("=");
            if (nameValuePair.getValue() != null) {
                paramSb.append(nameValuePair.getValue());
            }
            split = "&";
        }
        String urlResult = null;
        String sign = null;
        try {
            // The signed path starts at /sumis-web/. A URL without it makes substring(-1) throw,
            // which is caught and leaves sign null.
            String url = task.getUrl();
            // 请求URL截取、编码
            urlResult = CryptoUtils.urlEncode(url.substring(url.indexOf("/sumis-web/")));
            String body;// 请求参数编码
            body = CryptoUtils.urlEncode(paramSb.toString());

            String urlInput = "";
            // Method code 1 signs as POST; any other code signs as GET.
            if (1 == task.getMethod()) {
                urlInput = "POST&";
            } else {
                urlInput = "GET&";
            }
            String result = "";
            // 拼接字符串
            urlInput += urlResult;
            urlInput += "&";
            urlInput += body;
            // For example, POST with path /sumis-web/x.do and params a=1&b= gives the base string
            // POST&%2Fsumis-web%2Fx.do&a%3D1%26b%3D.
            SuningLog.e(TAG, "---- " + urlInput);

            // If hmacSha1 returns null, bytesToHex gives an empty string and the sign becomes
            // empty. The Base64 step encodes the bytes of the hex text, not the raw digest.
            result = CryptoUtils.bytesToHex( CryptoUtils.hmacSha1(urlInput));
            // 签名Base64加密
            result = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
            sign = result;
            SuningLog.i("Base64", "Base64---->" + result);
        } catch (Exception e) {
            SuningLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        // 添加签名参数
        NameValuePair param = new BasicNameValuePair("sign", sign);
        // The sign pair is appended after sorting and signing, so it is not part of the signed
        // text, and it is added even when signing failed. Signing the same list twice would put
        // the first sign into the second base string.
        bodyParams.add(param);

    }

    /**
     * @param task
     * @param bodyParams
     */
    public static void signSuningJsonTask(SuningJsonTask task, List<NameValuePair> bodyParams) {
        // 排序
        Collections.sort(bodyParams, new NameValuePairComparator());
        // These are the same steps as signBaseJsonTask, for the other task type, and the rules
        // noted there apply here too.
        StringBuilder paramSb = new StringBuilder();
        String split = "";
        for (NameValuePair nameValuePair : bodyParams) {
            paramSb.append(split);
            paramSb.append(nameValuePair.getName()).append("=");
            if (nameValuePair.getValue() != null) {
                paramSb.append(nameValuePair.getValue());
            }
            split = "&";
        }
        String urlResult = null;
        String sign = null;
        try {
            String url = task.getUrl();
            // 请求URL截取、编码
            urlResult = CryptoUtils.urlEncode(url.substring(url.indexOf("/sumis-web/")));
            String body;// 请求参数编码
            body = CryptoUtils.urlEncode(paramSb.toString());

            String urlInput = "";
            if (1 == task.getMethod()) {
                urlInput = "POST&";
            } else {
                urlInput = "GET&";
            }
            String result = "";
            // 拼接字符串
            urlInput += urlResult;
            urlInput += "&";
            urlInput += body;
            SuningLog.e(TAG, "---- " + urlInput);

            result = CryptoUtils.bytesToHex( CryptoUtils.hmacSha1(urlInput));
            // 签名Base64加密
            result = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
            sign = result;
            SuningLog.i("Base64", "Base64---->" + result);
        } catch (Exception e) {
            SuningLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        // 添加签名参数
        NameValuePair param = new BasicNameValuePair("sign", sign);
        bodyParams.add(param);

    }

}
