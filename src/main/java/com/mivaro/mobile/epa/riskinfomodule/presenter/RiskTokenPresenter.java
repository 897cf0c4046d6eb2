/*
 * Gathers a large set of device, network, SIM, location and environment attributes, sends them
 * encrypted to the server to obtain a risk token, and keeps that token refreshed. requestToken
 * calls sendRiskTokenRequest, which builds the map with buildRequestParams, encrypts it and queues
 * a Volley request. Its callbacks go to handleTokenResponse or retryOnFailure, and each failed
 * first attempt gets exactly one retry. A successful response stores the token in RiskTokenUtil
 * and, if no refresh timer is running, starts one that calls requestToken again at the interval
 * RiskTokenUtil supplies. The timer state is shared through RiskTokenUtil.isTimerStart and the
 * timer and timerTask fields of the single instance.
 */
package com.mivaro.mobile.epa.riskinfomodule.presenter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.NetworkKits.net.NetworkBeanRequest;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.epa.NetworkKits.net.basic.NetworkBean;
import com.mivaro.mobile.epa.NetworkKits.net.util.EpaHttpUrlConnection;
import com.mivaro.mobile.epa.NetworkKits.net.util.SyncServerTimeUtil;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.common.SourceConfig;
import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.RiskTokenUtil;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;
import com.mivaro.mobile.epa.riskinfomodule.bean.ActiveTimeBean;
import com.mivaro.mobile.epa.riskinfomodule.emulator.EmulatorUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.AntiFraudSdkUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.AppDividingReporter;
import com.mivaro.mobile.epa.riskinfomodule.util.AppInfoCollector;
import com.mivaro.mobile.epa.riskinfomodule.util.CpuInfoUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceBuildInfo;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceIdsManager;
import com.mivaro.mobile.epa.riskinfomodule.util.DeviceInfoHolder;
import com.mivaro.mobile.epa.riskinfomodule.util.LocalIdUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.LocationInfo;
import com.mivaro.mobile.epa.riskinfomodule.util.MemoryInfoReader;
import com.mivaro.mobile.epa.riskinfomodule.util.NetworkStateUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.PermissionManager;
import com.mivaro.mobile.epa.riskinfomodule.util.ScreenDensityUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.TelephonyInfoUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.TimeUtil2;
import com.mivaro.mobile.epa.riskinfomodule.util.UaidManager;
import com.mivaro.mobile.epa.riskinfomodule.util.multiopen.AppDividingChecker;
import com.mivaro.mobile.epa.riskinfomodule.util.xposed.XposedCheckProxy;
import com.mivaro.mobile.epa.riskinfomodule.util.xposed.XposedIndentUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.xposed.XposedInstallChecker;
import com.mivaro.mobile.epa.statistic.StatisticsProxy;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;
import com.mivaro.mobile.epaencryption.RSAEncrypt;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class RiskTokenPresenter {
    /**
     * The single shared instance, created lazily by getInstance; the timer and timerTask below are
     * kept on it.
     */
    private static RiskTokenPresenter instance;

    private Context context;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Takes the application-wide context from EpaKitsApplication, so the presenter never holds an
     * Activity; that context can still be null, which buildRequestParams checks.
     */
    private RiskTokenPresenter() {
        context = EpaKitsApplication.getInstance();
    }

    /**
     * Checks for null once without a lock and again inside the lock, so concurrent first calls
     * create only one instance.
     */
    public static RiskTokenPresenter getInstance() {
        if (instance == null) {
            synchronized (RiskTokenPresenter.class) {
                if (instance == null) instance = new RiskTokenPresenter();
            }
        }

        return instance;
    }

    /**
     * Returns null only when there is no context; otherwise every call reads the device state
     * afresh, so each timer refresh sends current values.
     */
    private HashMap<String, String> buildRequestParams() {
        if (context == null) {
            LogUtils.e("RiskInfoProxy", "RiskTokenPresenter mContext is null");
            return null;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        String[] wifiSSIDAndBSSIDForPermission = DeviceInfoUtil.getWifiSSIDAndBSSIDForPermission(context, PermissionManager.isPermissionGranted());
        String wifiSSID = wifiSSIDAndBSSIDForPermission[0];
        String wifiBSSID = wifiSSIDAndBSSIDForPermission[1];
        if (!TextUtils.isEmpty(wifiSSID)) {
            // Strips the quotes Android puts around SSIDs, e.g. "Home" with quotes (6 chars) loses
            // the leading quote, then the trailing one, giving Home.
            if (wifiSSID.startsWith("\"") && wifiSSID.length() > 2) {
                wifiSSID = wifiSSID.substring(1);
            }
            if (wifiSSID.endsWith("\"") && wifiSSID.length() > 1) {
                wifiSSID = wifiSSID.substring(0, wifiSSID.length() - 1);
            }
        }

        // A null network type becomes "" so that conType always carries a string.
        String connType = DeviceInfoUtil.getNetworkType(context);
        if (connType == null) {
            connType = "";
        }

        hashMap.put("appId", DeviceInfoHolder.getDeviceId());
        hashMap.put("bundleId", context.getPackageName());
        hashMap.put("lng", String.valueOf(LocationInfo.getInstance().getLongitude()));
        hashMap.put("lat", String.valueOf(LocationInfo.getInstance().getLatitude()));
        hashMap.put("province", LocationInfo.getInstance().getProvince());
        hashMap.put("city", LocationInfo.getInstance().getCity());
        hashMap.put("district", LocationInfo.getInstance().getDistrict());
        hashMap.put("street", LocationInfo.getInstance().getStreet());
        hashMap.put("adcode", LocationInfo.getInstance().getAdCode());
        hashMap.put("ssid", wifiSSID);
        hashMap.put("conType", connType);
        hashMap.put("devAlias", DeviceBuildInfo.getBrandProduct());
        hashMap.put("sysVer", DeviceInfoUtil.getSystemVersion());
        // Hardware and SIM identifiers are read only when PermissionManager reports the permission
        // granted; otherwise the else branch sends the Android ID as devId and empty or zero
        // values for the same keys.
        if (PermissionManager.isPermissionGranted()) {
            hashMap.put("devId", DeviceInfoUtil.getDeviceId(context));
            // With one IMSI only imsi is set, and with two both imsi and imsi1 are set; a null,
            // empty or longer array sets neither key. An empty first slot falls back to
            // DeviceInfoUtil.getDeviceIMSI.
            String[] allImsi = TelephonyInfoUtil.getAllImsi(context);
            if (allImsi != null && allImsi.length > 0) {
                String firsSimImsi = allImsi[0];
                if (TextUtils.isEmpty(firsSimImsi)) {
                    firsSimImsi = DeviceInfoUtil.getDeviceIMSI(context);
                }

                if (allImsi.length == 1) {
                    hashMap.put("imsi", firsSimImsi);
                } else if (allImsi.length == 2) {
                    hashMap.put("imsi", firsSimImsi);
                    hashMap.put("imsi1", allImsi[1]);
                }
            }
            // Below Lollipop the single device identifier is classified by length; an identifier
            // of any other length adds neither meid nor an IMEI key.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 14 characters: MEID, 15 characters: IMEI
                if (TelephonyInfoUtil.getDeviceIdLength(context) == 14) {
                    hashMap.put("meid", TelephonyInfoUtil.getDeviceIdentifier(context));
                    hashMap.put("imei", "");
                } else if (TelephonyInfoUtil.getDeviceIdLength(context) == 15) {
                    hashMap.put("meid", "");
                    hashMap.put("imei1", TelephonyInfoUtil.getDeviceIdentifier(context));
                }
            } else {
                // From Lollipop on, imei2 starts as "" when the IMEI map has no usable entry (null
                // or the literal "null"), and it takes the MEID map's imei2 whenever that entry is
                // usable.
                Map<String, String> imeis = TelephonyInfoUtil.getImeiMap(context);
                Map<String, String> meids = TelephonyInfoUtil.getMeidMap(context);
                hashMap.put("imei1", imeis.get("imei1"));
                if (imeis.get("imei2") == null || "null".equals(imeis.get("imei2"))) {
                    hashMap.put("imei2", "");
                }
                if (meids.get("imei2") != null && !"null".equals(meids.get("imei2"))) {
                    hashMap.put("imei2", meids.get("imei2"));
                }
                hashMap.put("meid", meids.get("meid"));
            }

            // SIM slot 0 falls back to DeviceInfoUtil's single-SIM serial when the per-slot lookup
            // is empty; slot 1 has no fallback.
            String firstSimSerialNumber = TelephonyInfoUtil.getSimSerialNumber(context, 0);
            if (TextUtils.isEmpty(firstSimSerialNumber)) {
                firstSimSerialNumber = DeviceInfoUtil.getDeviceSimSerialNumber(context);
            }
            hashMap.put("simSerialnumber", firstSimSerialNumber);
            hashMap.put("simSerialnumber1", TelephonyInfoUtil.getSimSerialNumber(context, 1));
            hashMap.put("wmac", wifiBSSID);
            hashMap.put("mobNum", "");
            hashMap.put("wlanMacAddress", "");
            hashMap.put("simNum", TelephonyInfoUtil.getSimCount(context));
        } else {
            // Without permission, devId carries the Android ID instead of the hardware device ID.
            hashMap.put("devId", DeviceInfoUtil.getAndroidID(context));
            hashMap.put("wmac", "");
            hashMap.put("mobNum", "");
            hashMap.put("wlanMacAddress", "");
            hashMap.put("imsi", "");
            hashMap.put("imsi1", "");
            hashMap.put("imei", "");
            hashMap.put("imei1", "");
            hashMap.put("imei2", "");
            hashMap.put("meid", "");
            hashMap.put("simSerialnumber", "");
            hashMap.put("simSerialnumber1", "");
            hashMap.put("simNum", "0");
        }

        int screenWidth = DeviceInfoUtil.getScreenWidth(context);
        int screenHeight = DeviceInfoUtil.getScreenHeight(context);
        // After the swap screenWidth holds the longer side, so the shorter side goes to srWidth
        // and the longer to srHeight whatever the orientation: 2340x1080 and 1080x2340 both send
        // srWidth 1080 and srHeight 2340.
        if (screenWidth <= screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        hashMap.put("srWidth", String.valueOf(screenHeight));
        hashMap.put("srHeight", String.valueOf(screenWidth));
        hashMap.put("isRoot", DeviceInfoUtil.isRoot() ? "1" : "0");
        hashMap.put("firTimeonDevi", DeviceInfoHolder.getImei());
        // Picks the app token source by source type; sendRiskTokenRequest makes the same choice
        // again and overwrites this entry.
        if (TextUtils.equals(SourceConfig.getInstance().getSourceType().getResult(), SourceConfig.SourceType.SN_ANDROID.toString())) {
            hashMap.put("yigouAppToken", DeviceInfoHolder.getToken());
        } else {
            hashMap.put("yigouAppToken", RiskInfoProxy.getDfpToken("RiskTokenPresenterInit"));
        }
        hashMap.put("gyrosX", DeviceInfoHolder.getAccelX());
        hashMap.put("gyrosY", DeviceInfoHolder.getAccelY());
        hashMap.put("gyrosZ", DeviceInfoHolder.getAccelZ());
        hashMap.put("electricity", DeviceInfoHolder.getAdvertisingId());
        hashMap.put("wifiInfoList", "");
        hashMap.put("appDwn", DeviceBuildInfo.getCustomValue());
        hashMap.put("input", AppInfoCollector.getInputMethodPackages(context));
        hashMap.put("cpuCount", String.valueOf(CpuInfoUtil.getCpuCount()));
        hashMap.put("cpuSize", CpuInfoUtil.is64Bit() ? "64" : "32");
        hashMap.put("cpuAbi", CpuInfoUtil.getCpuAbi());
        hashMap.put("density", String.valueOf(ScreenDensityUtil.getDensity(context)));
        hashMap.put("manufacturer", DeviceBuildInfo.getManufacturer());
        hashMap.put("product", DeviceBuildInfo.getProduct());
        hashMap.put("model", DeviceBuildInfo.getModel());
        hashMap.put("board", DeviceBuildInfo.getBoard());
        hashMap.put("brand", DeviceBuildInfo.getBrand());
        hashMap.put("deviceName", DeviceBuildInfo.getDevice());
        hashMap.put("serial", DeviceBuildInfo.getSerial());
        hashMap.put("band", DeviceBuildInfo.getBasebandVersion());
        hashMap.put("language", DeviceBuildInfo.getLanguage(context));
        hashMap.put("country", DeviceBuildInfo.getCountry(context));
        hashMap.put("timeZone", DeviceBuildInfo.getTimeZoneOffset());
        hashMap.put("fingerprint", DeviceBuildInfo.getFingerprint());
        hashMap.put("simStatus1", TelephonyInfoUtil.getSimState(context, 0));
        hashMap.put("simStatus2", TelephonyInfoUtil.getSimState(context, 1));
        int simNum = TelephonyInfoUtil.getSimCardCount(context);
        // More than two reported SIM cards still counts as "true".
        hashMap.put("isTwoSim", simNum >= 2 ? "true" : "false");
        hashMap.put("sim1Oper", TelephonyInfoUtil.getSimOperatorInfo(context, 0));
        hashMap.put("sim2Oper", TelephonyInfoUtil.getSimOperatorInfo(context, 1));

        // A null cell list is sent as "" rather than being left out.
        JSONArray jsonCellInfos = TelephonyInfoUtil.getCellLocations(context);
        if (jsonCellInfos != null) {
            hashMap.put("cells", jsonCellInfos.toString());
        } else {
            hashMap.put("cells", "");
        }

        hashMap.put("androidID", DeviceBuildInfo.getAndroidId(context));
        hashMap.put("sysUsbState", DeviceBuildInfo.getUsbState());
        hashMap.put("isProxy", NetworkStateUtil.isProxyEnabled(context) ? "true" : "false");
        hashMap.put("isVpn", NetworkStateUtil.isVpnActive() ? "true" : "false");
        // May put a null value when NetworkStateUtil returns no DNS list.
        hashMap.put("dns", toJsonArray(NetworkStateUtil.getDnsServers(context)));
        hashMap.put("hostname", DeviceBuildInfo.getSystemProperty(context, "net.hostname"));
        hashMap.put("eth0", String.valueOf(NetworkStateUtil.getEth0Address(context)));
        hashMap.put("isSimulator", EmulatorUtil.isEmulator() ? "true" : "false");
        hashMap.put("localID", LocalIdUtil.getLocalId(context));
        hashMap.put("systemFrom", "android");
        hashMap.put("pseudouid", LocalIdUtil.getPseudoUniqueId());
        hashMap.put("shumeiID", AntiFraudSdkUtil.getSmSdkToken());
        XposedInstallChecker.refreshInstallState(context);
        hashMap.put("isXposed", String.valueOf(XposedIndentUtil.isXposedDetected(context)));
        hashMap.put("isVXposed", String.valueOf(XposedCheckProxy.isVaDetected(context)));

        hashMap.put("appDividing", AppDividingChecker.checkAppDividing());
        hashMap.put("moreOpen", String.valueOf(AppDividingReporter.checkMoreOpen()));

        hashMap.put("tRaw", Long.toString(MemoryInfoReader.getTotalMemory(context)));
        hashMap.put("tRow", Long.toString(TimeUtil2.getTime(context)));
        hashMap.put("OAID", DeviceIdsManager.getOaid());
        hashMap.put("ifaa", FpProxyUtils.getInstance().getIfaaDeviceId());

        hashMap.put("historySimNum", String.valueOf(TelephonyInfoUtil.getMaxSubscriptionId(context)));
        //添加消费过的uaidToken
        String uaidToken = UaidManager.getInstance().consumeUaidToken();
        if (!StringUtil.isEmptyOrNull(uaidToken)) {
            UaidManager.getInstance().clearUaidToken();
            hashMap.put("uaidToken", uaidToken);
        }

        return hashMap;
    }

    /**
     * Public entry point and timer callback; always starts a first attempt, so one failure may
     * trigger a single retry.
     */
    public void requestToken() {
        sendRiskTokenRequest(false);
    }

    /**
     * Success needs both response code "0000" and a non-empty serial number; a null response, any
     * other code or an empty serial goes to retryOnFailure with the same isRetry flag.
     */
    private void handleTokenResponse(NetworkBean response, boolean isRetry) {
        if (response != null) {
            ActiveTimeBean activeTimeBean = new ActiveTimeBean(response.result);
            LogUtils.i("RiskInfoProxy", response.result != null ? "sendGetRiskTokenRequest response.result:" + response.result.toString()
                    : "sendGetRiskTokenRequest response.result is null");
            if ("0000".equals(activeTimeBean.getResponseCode()) && !TextUtils.isEmpty(activeTimeBean.getSerialNumber())) {
                StatisticsProxy.reportSuccess("获取风控Token", activeTimeBean.getSerialNumber());
                String appToken = activeTimeBean.getSerialNumber();
                // Stores the serial number as the token together with the synced server time in
                // seconds (milliseconds / 1000) and the active time from the response.
                RiskTokenUtil.getInstance().setToken(appToken,
                        (SyncServerTimeUtil.getSyncServerTime().getTime() / 1000), activeTimeBean.getActiveTime());
                EpaHttpUrlConnection.setAppToken(appToken);
                //拿到含有uaid数据的token后，才进行更新
                String uaidToken = UaidManager.getInstance().consumeUaidToken();
                if (!StringUtil.isEmptyOrNull(uaidToken)) {
                    UaidManager.getInstance().clearUaidToken();
                    //传入uaidToken进行加签更新风控token
                    UpdateRiskTPresenter presenter = new UpdateRiskTPresenter();
                    Bundle bundle = new Bundle();
                    bundle.putString("uaidToken", uaidToken);
                    presenter.requestUpdateRiskToken(context, bundle, new UpdateRiskTPresenter.UpdateCallback() {
                        @Override
                        public void fail(String errCode, String errMsg) {
                            LogUtils.i("RiskInfoProxy", "sendUpdateRiskTokenReq code:" + errCode + " msg:" + errMsg);
                        }

                        @Override
                        public void success() {
                            LogUtils.i("RiskInfoProxy", "sendUpdateRiskTokenReq  sucess");
                        }
                    });
                }

                // The update listener is optional and receives the new token value.
                if (PermissionManager.getTokenUpdateListener() != null) {
                    PermissionManager.getTokenUpdateListener().onUpdate(activeTimeBean.getSerialNumber());
                }

                // Starts the refresh timer only once; later successes, including those from timer
                // runs, find isTimerStart true and leave it alone.
                if (!RiskTokenUtil.getInstance().isTimerStart) {
                    updateTokenTimer(true);
                }
            } else {
                retryOnFailure(isRetry);
            }
        } else {
            retryOnFailure(isRetry);
        }
    }

    /**
     * With true, creates the task and timer lazily and schedules them at a fixed interval; with
     * false, stops everything through stopTimer.
     */
    private void updateTokenTimer(boolean isOpenTimer) {
        if (isOpenTimer) {
            if (timerTask == null) {
                // Each run issues a full new request on the Timer's background thread, using
                // isRetry false, so every scheduled refresh also gets one retry.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.d("RiskInfoProxy", "riskTokenTimer run");
                        requestToken();//发送获取风控token请求
                    }
                };
            }

            if (timer == null) {
                timer = new Timer();
            }

            // The interval comes from RiskTokenUtil and serves as both initial delay and period;
            // with a value of 0 or less nothing is scheduled and isTimerStart stays false, so the
            // next success tries again.
            long delayTime = RiskTokenUtil.getInstance().getDelayTime();
            if (!RiskTokenUtil.getInstance().isTimerStart && delayTime > 0L) {
                timer.schedule(timerTask, delayTime, delayTime);
                RiskTokenUtil.getInstance().isTimerStart = true;
            }
        } else {
            stopTimer();
        }
    }

    /**
     * A false isRetry sends one more request marked as a retry; a true isRetry ends the chain, so
     * each request gets at most two attempts.
     */
    public void retryOnFailure(boolean isRetry) {
        if (!isRetry) {
            sendRiskTokenRequest(true);
        }
    }

    /**
     * Clears the shared flag first and nulls both objects after cancelling them, because a
     * cancelled Timer or an already scheduled TimerTask cannot be scheduled again; the next start
     * therefore builds fresh ones.
     */
    public void stopTimer() {
        RiskTokenUtil.getInstance().isTimerStart = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public static String toJsonArray(List<String> dnsList) {
        if (dnsList == null) {
            return null;
        } else {
            JSONArray array = new JSONArray();
            Iterator strArray = dnsList.iterator();

            while (strArray.hasNext()) {
                String dns = (String) strArray.next();
                array.put(dns);
            }

            return array.toString();
        }
    }

    private void sendRiskTokenRequest(boolean isRetry) {
        HashMap hashMap = buildRequestParams();
        // A null map means the context was missing, so nothing is sent and neither retry nor timer
        // is triggered.
        if (hashMap == null) {
            LogUtils.e("RiskInfoProxy", "sendGetRiskTokenRequest mHashMap is null");
            return;
        }

        // Overwrites the token entry that buildRequestParams already set, so the value sent is
        // read at send time.
        if (TextUtils.equals(SourceConfig.getInstance().getSourceType().getResult(), SourceConfig.SourceType.SN_ANDROID.toString())) {
            hashMap.put("yigouAppToken", DeviceInfoHolder.getToken());
        } else {
            hashMap.put("yigouAppToken", RiskInfoProxy.getDfpToken("RiskTokenPresenterInit"));
        }

        StringBuffer params = new StringBuffer();
        JSONObject jsonObject = new JSONObject(hashMap);
        LogUtils.d("RiskInfoProxy", "sendGetRiskTokenRequest:" + jsonObject.toString());
        StatisticsProxy.reportSuccess("设备信息抛风控", "yigouAppToken: " + hashMap.get("yigouAppToken")
                + ", imsi: " + hashMap.get("imsi")
                + ", devId: " + hashMap.get("devId"));
        // Hybrid encryption: a fresh symmetric key encrypts the JSON into data, and the RSA public
        // key selected by the isPrd flag encrypts that key into rpd; both are URL-encoded into a
        // form body. If any step throws, the body keeps whatever was appended before the exception
        // and the request is still sent.
        try {
            String pass = SymEncrypt.generateKey();
            params.append("data=");
            params.append(URLEncoder.encode(SymEncrypt.encryptWithAlgorithm(pass, jsonObject.toString())));
            params.append("&rpd=");
            params.append(URLEncoder.encode(RSAEncrypt.encryptByFTISPublicKey(pass, Environment_Config.getInstance().isPrd)));
        } catch (Exception e) {
        }

        String url = PermissionManager.getTokenBaseUrl() + "safe/csiTokenWithoutLogin";
        // isRetry is captured by both callbacks, so the response handler and the error handler
        // each know which attempt this was.
        NetworkBeanRequest riskTokenRequest = new NetworkBeanRequest(url, params.toString(), new Response.Listener<NetworkBean>() {
            @Override
            public void onResponse(NetworkBean response) {
                handleTokenResponse(response, isRetry);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                retryOnFailure(isRetry);
            }
        });
        // Header values come from DeviceInfoHolder; the request goes onto the shared Volley queue
        // and its callbacks arrive asynchronously.
        Map<String, String> headers = new HashMap<>();
        headers.put("eppVersion", DeviceInfoHolder.getMac());
        headers.put("terminalType", DeviceInfoHolder.getPlatformTag());
        riskTokenRequest.setHeaders(headers);
        VolleyRequestController.getInstance().addToRequestQueue(riskTokenRequest);
    }
}
