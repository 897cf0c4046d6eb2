/*
 * Sends a face-scan risk check to the FTIS2 trade service and maps the encrypted reply onto a
 * RiskCallBack. A device fingerprint map is built once into the static commonParams on first use
 * and copied into each request, with time, goodsType and userId added per call. The JSON body is
 * encrypted with the static encryptKey, that key is RSA-encrypted, and both are URL-encoded into a
 * POST body queued through Volley. The same encryptKey then decrypts the reply before its response
 * code is mapped to a callback.
 */
package com.sensetime.liveness.fengkong;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.NetworkKits.net.NetworkBeanRequest;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.EpaEncrypt;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.NetworkKits.net.util.SyncServerTimeUtil;
import com.mivaro.mobile.epa.exchangerandomnum.ExchangeRmdNumUtil;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.TimeUtil;
import com.mivaro.mobile.epa.kits.view.ProgressViewDialog;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.epa.riskinfomodule.emulator.EmulatorUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceBuildInfo;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;
import com.mivaro.mobile.epaencryption.RSAEncrypt;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskRequestUtil {

    /**
     * Device fingerprint shared by all requests; it is null until the first requestRiskCheck and
     * reused afterwards, so later changes such as a new network type are not picked up.
     */
    public static HashMap<String, String> commonParams;
    /**
     * Symmetric key generated once when the class loads; it encrypts every request body and
     * decrypts every reply.
     */
    public static String encryptKey = SymEncrypt.generateKey();


    /**
     * 发起人脸检测风控请求。
     */
    public static void requestRiskCheck(Context ctx, String bindCardType, final RiskCallBack callback) {

        // The progress dialog is shown only when the context is an Activity.
        if (ctx instanceof Activity) {
            ProgressViewDialog.getInstance().showProgressDialog((Activity) ctx);
        }

        if (commonParams == null) {
            buildCommonParams(ctx);
        }

        // Works on a copy so the per-request fields never get written into the shared
        // commonParams.
        HashMap<String, String> reqMap = new HashMap<String, String>(commonParams);
        // Timestamp comes from the synced server clock, formatted with TimeUtil.dateFm.
        reqMap.put("time", TimeUtil.dateFm.format(SyncServerTimeUtil.getSyncServerTime()));
        if (TextUtils.isEmpty(bindCardType)) {
            reqMap.put("goodsType", "unknown");
        } else {
            reqMap.put("goodsType", bindCardType);
        }

        //当userId为空时，设置固定值 "Unavailable"
        if(TextUtils.isEmpty(ExchangeRmdNumUtil.getInterface().getRandomNum())){
            reqMap.put("userId", "Unavailable");
        }else{
            reqMap.put("userId", ExchangeRmdNumUtil.getInterface().getRandomNum());
        }

        JSONObject json = new JSONObject(reqMap);
        String content = EpaEncrypt.encrypt(encryptKey, json.toString());
        String data = URLEncoder.encode(content);


        // The symmetric key travels as rpd, encrypted with the FTIS public key chosen by
        // Environment_Config.isPrd.
        String rpd = RSAEncrypt.encryptByFTISPublicKey(encryptKey, Environment_Config.getInstance().isPrd);
        String rpdEnc = URLEncoder.encode(rpd);

        String url = Environment_Config.getInstance().getFTIS2Url(true, Environment_Config.FTIS2ServerName.trade) + "faceScanService/detect";

        // Body has the form data=<encrypted JSON>&rpd=<encrypted key>, with both values
        // URL-encoded.
        String attachData = "data=" + data + "&rpd=" + rpdEnc;
        Response.Listener<NetworkBean> listener = new Response.Listener<NetworkBean>() {
            public void onResponse(NetworkBean response) {

                try {
                    String responseContent = response.result.optString("responseContent");
                    // Reply content is decrypted with the same static key that encrypted the
                    // request.
                    String decryptedContent = EpaEncrypt.pbeDecrypt(responseContent, encryptKey);

                    JSONObject jsonObjContent = new JSONObject(decryptedContent);
                    String responseCode = jsonObjContent.optString("responseCode");

                    // Mapping: 3601 passes responseMsg to onResponseMessage, 3671 calls
                    // onRiskDenied, 3672 gives result code 2, and any other code, including an
                    // empty one, gives 3.
                    if ("3601".equals(responseCode)) {
                        callback.onResponseMessage(jsonObjContent.optString("responseMsg"));
                    } else if ("3671".equals(responseCode)) {
                        callback.onRiskDenied();
                    } else if("3672".equals(responseCode)){
                        callback.onResultCode(2);
                    }else {
                        callback.onResultCode(3);
                    }

                } catch (JSONException e) {
                    // Decrypted content that cannot be parsed as JSON is reported as result code
                    // 3, the same as an unknown code.
                    LogUtils.e(e.getMessage());
                    callback.onResultCode(3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // A network error also reports 3, the same value used for unknown codes and parse
                // failures.
                callback.onResultCode(3);
            }
        };

        NetworkBeanRequest request = new NetworkBeanRequest(Request.Method.POST, url, attachData, listener, errorListener);
        VolleyRequestController.getInstance().addToRequestQueue(request, "", false);
    }


    /**
     * 生成设备指纹信息，部分无法获取的信息置空
     */
    private static HashMap<String, String> buildCommonParams(Context ctx) {
        // Assigns the static commonParams directly; requestRiskCheck relies on that side effect
        // and ignores the return value.
        commonParams = new HashMap<String, String>();
        commonParams.put("eventCode", "E0801");
        commonParams.put("terminal", "13");
        commonParams.put("devId", DeviceInfoUtil
                .getPhoneIMEI(EpaKitsApplication.getInstance()));
        commonParams.put("shumeiID", RiskInfoProxy
                .getSmSdkToken());

        String conType = DeviceInfoUtil.getNetworkType(ctx);
        // A null network type is stored as an empty string.
        commonParams.put("conType", conType == null ? "" : conType);
        // Flags use two encodings: isRoot is sent as "1"/"0", while isSimulator, isVpn and isProxy
        // are sent as "true"/"false".
        commonParams.put("isRoot", DeviceInfoUtil.isRoot() ? "1" : "0");
        commonParams.put("isSimulator", EmulatorUtil.isEmulator() ? "true" : "false");
        commonParams.put("isVpn", ProxyVpnDetector.isVpnActive() ? "true" : "false");
        commonParams.put("sysVer", DeviceInfoUtil.getSystemVersion());
        commonParams.put("firTimeonDevi", RiskInfoProxy
                .getAppInitTime());
        commonParams.put("devAlias", DeviceBuildInfo.getBrandProduct());
        commonParams.put("appDwn", RiskInfoProxy.getDownloadChannel());

        int width = DeviceInfoUtil.getScreenWidth(ctx);
        int height = DeviceInfoUtil.getScreenHeight(ctx);
        // Dimensions are normalised to portrait: a landscape report of 2340x1080 becomes srWidth
        // 1080 and srHeight 2340.
        if (width > height) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        commonParams.put("srWidth", String.valueOf(width));
        commonParams.put("srHeight", String.valueOf(height));
        commonParams.put("deviceName", DeviceBuildInfo.getDevice());
        commonParams.put("model", DeviceBuildInfo.getModel());
        commonParams.put("manufacturer", DeviceBuildInfo.getManufacturer());
        commonParams.put("product", DeviceBuildInfo.getProduct());
        commonParams.put("brand", DeviceBuildInfo.getBrand());
        commonParams.put("serial", DeviceBuildInfo.getSerial());
        commonParams.put("board", DeviceBuildInfo.getBoard());
        commonParams.put("band", DeviceBuildInfo.getBasebandVersion());
        commonParams.put("sysUsbState", DeviceBuildInfo.getUsbState());
        commonParams.put("isProxy", ProxyVpnDetector.isProxyActive(ctx) ? "true" : "false");
        commonParams.put("appDividing", RiskInfoProxy.getAppDividing());

        return commonParams;
    }



    /**
     * 反欺诈结果回调
     */
    public interface RiskCallBack {

        /**
         * Called for response code 3671.
         */
        void onRiskDenied();

        /**
         * Receives responseMsg when the response code is 3601.
         */
        void onResponseMessage(String mesage);

        /**
         * Receives 2 for code 3672, and 3 for any other code, a JSON parse failure or a network
         * error.
         */
        void onResultCode(int result);

    }


}
