/*
 * Abstract base for request listeners that builds the key/value maps placed in outgoing request
 * bodies and handles Volley failures. Each build method starts from a new HashMap and reads
 * device, app, permission and location state from DeviceInfo2, PayKernelApplication,
 * PreferenceUtil and PermissionUtils. Nothing is cached between calls, so two calls can give
 * different maps, for example a new random ifaaOutBizNo each time. Failures hide the shared
 * loading dialog and show a toast whose text comes from NetworkErrorMessage, except session
 * timeouts, which are only logged.
 */
package com.mivaro.mobile.paysdk.kernel.utils.net;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.location.model.LocationInfo;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PermissionUtils;
import com.mivaro.mobile.paysdk.kernel.utils.PreferenceUtil;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseRequestListener implements Response.ErrorListener {
    private static Map<String, Object> sharedParams = new HashMap<>();

    private static final String TAG = "d";

    /**
     * Cancels every still-pending request on the default queue whose tag is this listener. If the
     * default queue has not been created yet, nothing happens, since cancelRequests checks only
     * that field.
     */
    public void register() {
        VolleyRequestManager.getInstance().cancelRequests(this);
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // The loading dialog is hidden before any branching, so it does not stay on screen after a
        // failure of any type.
        LoadingDialog2.getInstance().hide();

        // A session timeout gets only a debug log and no toast here; NetworkErrorMessage would
        // return an empty string for it anyway.
        if (error instanceof SessionTimeoutError) {
            EpaLog.debug(TAG, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
        }
    }

    /**
     * 设置基础报文体
     */
    protected Map<String, Object> buildBaseParams(Bundle paramsBundle) {
        final Map<String, Object> retMap = new HashMap<>();
        // The default appId is written back into the caller's Bundle as well as the map, so later
        // reads of that Bundle also see it. A null Bundle throws here.
        if (!paramsBundle.containsKey("appId")) {
            paramsBundle.putString("appId", "120001");
        }
        retMap.put("appId", paramsBundle.getString("appId"));
        retMap.put("sdkVersion", "2");
        retMap.put("builderVersion", KernelConfig.platformId);
        return retMap;
    }

    /**
     * 设置设备指纹
     */
    protected Map<String, Object> buildDeviceParams() {
        final Map<String, Object> retMap = new HashMap<>();
        retMap.put("deviceId", DeviceInfo2.getDeviceId()); // 设备ID
        retMap.put("deviceName", DeviceInfo2.getModel()); // 设备型号
        retMap.put("deviceSysVersion", DeviceInfo2.getSdkVersion() + ""); // 设备系统版本
        retMap.put("serialNumber", DeviceInfo2.getSerial()); // 设备序列号
        retMap.put("wlanMacAddress", DeviceInfo2.getWifiMacAddress()); // 硬件MAC地址

        // 如果指纹已采集就上送数据
        if (IfaaSdkHelper.isIfaaReady(1)) {
            retMap.put("ifaaDeviceId", IfaaSdkHelper.getIfaaDeviceId(1)); // 指纹特征值
            retMap.put("ifaaOutBizNo", UUID.randomUUID().toString()); // 指纹外部交易流水号
            retMap.put("ifaaVersion", KernelConfig.protocolVersion); // 指纹通讯报文版本号
            retMap.put("authType", "1"); // 认证方式
        } else if (IfaaSdkHelper.isSupportedAndEnrolled(1)) {
            // If IFAA is not ready but is supported and enrolled, this map goes out without IFAA
            // keys. A retry of the device id init is started so that a later call may find it
            // ready.
            IfaaSdkHelper.retryInitIfaaDeviceIdByType(1);
        }

        return retMap;
    }

    /**
     * 设备参数(不上送设备ID)
     */
    protected Map<String, Object> buildDeviceParamsWithoutId() {
        final Map<String, Object> retMap = new HashMap<>();
        retMap.put("deviceId", ""); // 设备ID
        retMap.put("deviceName", DeviceInfo2.getModel()); // 设备型号
        retMap.put("deviceSysVersion", DeviceInfo2.getSdkVersion() + ""); // 设备系统版本
        retMap.put("serialNumber", DeviceInfo2.getSerial()); // 设备序列号
        retMap.put("wlanMacAddress", DeviceInfo2.getWifiMacAddress()); // 硬件MAC地址

        // 如果指纹已采集就上送数据
        if (IfaaSdkHelper.isIfaaReady(1)) {
            retMap.put("ifaaDeviceId", IfaaSdkHelper.getIfaaDeviceId(1)); // 指纹特征值
            retMap.put("ifaaOutBizNo", UUID.randomUUID().toString()); // 指纹外部交易流水号
            retMap.put("ifaaVersion", KernelConfig.protocolVersion); // 指纹通讯报文版本号
            retMap.put("authType", "1"); // 认证方式
        }

        return retMap;
    }

    /**
     * 上送设备、网络、权限及地理位置信息
     */
    protected Map<String, Object> buildFullParams() {
        final Map<String, Object> retMap = new HashMap<>();
        String conType = DeviceInfo2.getNetworkType(PayKernelApplication.getApplication());

        retMap.put("ssid", ""); //wifi名称
        retMap.put("wmac", ""); //wifi mac
        retMap.put("conType", conType); //网络连接类型
        retMap.put("devAlias", DeviceInfo2.getBrandAndProduct()); //设备名称
        retMap.put("sysVer", DeviceInfo2.getOsVersion()); //系统版本
        retMap.put("devId", DeviceInfo2.getDeviceId()); //设备唯一标识
        retMap.put("manufacturer", DeviceInfo2.getManufacturer()); //系统制造商
        retMap.put("product", DeviceInfo2.getProduct()); //系统定制商
        retMap.put("model", DeviceInfo2.getModel()); //手机型号
        retMap.put("brand", DeviceInfo2.getBrand()); //手机品牌
        String xy = DeviceInfo2.getScreenResolution(PayKernelApplication.getApplication());
        // getScreenResolution must return width and height separated by "/". For example,
        // "1080/2340" gives srWidth "1080" and srHeight "2340"; a string without a slash makes
        // index [1] throw.
        String srWidth = xy.split("/")[0];
        String srHeight = xy.split("/")[1];
        retMap.put("srWidth", srWidth);//屏幕长
        retMap.put("srHeight", srHeight);//屏幕宽
        retMap.put("isRoot", DeviceInfo2.isRooted() ? "1" : "0");//是否root标识
        // Null IMSI and mobile-number values become empty strings, so these keys are always
        // present. Each getter is called twice.
        retMap.put("imsi", DeviceInfo2.getSubscriberId2() == null ? "" : DeviceInfo2.getSubscriberId2());//用户身份识别号
        retMap.put("mobNum", DeviceInfo2.getEmptyValue() == null ? "" : DeviceInfo2.getEmptyValue());//手机卡号
        retMap.put("packageName", PayKernelApplication.getApplication().getPackageName()); //包名
        retMap.put("appVersionNo", DeviceInfo2.getAppVersionName(PayKernelApplication.getApplication())); //app版本号
        retMap.put("egoAppToken", TextUtils.isEmpty(PayKernelApplication.getDfpToken()) ? "" : PayKernelApplication.getDfpToken());
        retMap.put("shumeiID", TextUtils.isEmpty(PayKernelApplication.getAppToken()) ? "" : PayKernelApplication.getAppToken());
        // Gyroscope and battery values are added only when the host package name equals this
        // literal; other hosts get none of these keys.
        if(PayKernelApplication.getApplication().getPackageName().equals("com.mivaro.mobile.epa")){
            retMap.put("gyrosX", PayKernelApplication.getGyroscopeX()); //陀螺仪x
            retMap.put("gyrosY", PayKernelApplication.getGyroscopeY()); //陀螺仪y
            retMap.put("gyrosZ", PayKernelApplication.getGyroscopeZ()); //陀螺仪z
            retMap.put("electricity", PayKernelApplication.getBatteryPercent()); //电量
        }

        // Both stored flags default to false when nothing has been saved, which leads to the "1"
        // values below.
        boolean businessPermissionDevice = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(),"businessPermissionDeviceShow",false);
        boolean businessPermissionLocation = PreferenceUtil.loadBoolean(PayKernelApplication.getApplication(),"businessPermissionLocationShow",false);
        if(PayKernelApplication.isEpaHost()){
            // Only the first comma-separated element of the stored string counts. The default "0",
            // or any first element "0", gives ifAppListAuth "1". A value such as "1,x" gives "0".
            // Non-host apps always send "0".
            String[] dialogContentArray = PreferenceUtil.loadString(PayKernelApplication.getApplication(), "businessPermissionDialogShow", "0").split(",");
            boolean businessPermissionDialog = dialogContentArray != null && dialogContentArray.length > 0 && !"0".equals(dialogContentArray[0]);
            retMap.put("ifAppListAuth", businessPermissionDialog ? "0":"1");
        }else{
            retMap.put("ifAppListAuth", "0");
        }

        // The auth keys use "0" for yes and "1" for no. With the device flag stored true and
        // READ_PHONE_STATE granted, ifDeviceAuthFirst and ifDeviceAuth are both "0". With the flag
        // false, both are "1" whatever the permission.
        boolean businessPermissionLocationGranted = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean businessPermissionPhoneGanted = PermissionUtils.hasAllPermissions(PayKernelApplication.getApplication(), Manifest.permission.READ_PHONE_STATE);
        if(businessPermissionDevice){
            retMap.put("ifDeviceAuthFirst", "0");
            retMap.put("ifDeviceAuth", businessPermissionPhoneGanted ? "0":"1");
        }else{
            retMap.put("ifDeviceAuthFirst", "1");
            retMap.put("ifDeviceAuth", "1");
        }
        // Location keys follow the same pattern, using the stored location flag and
        // ACCESS_FINE_LOCATION.
        if(businessPermissionLocation){
            retMap.put("ifLocationAuthFirst", "0");
            retMap.put("ifLocationAuth", businessPermissionLocationGranted ? "0":"1");
        }else {
            retMap.put("ifLocationAuthFirst", "1");
            retMap.put("ifLocationAuth", "1");
        }
        // popUpTimes is the number of stored timestamps. skipFlag becomes "1" once that count
        // reaches the max retry: 3 timestamps with a max of 3 gives "1", and 2 gives "0".
        retMap.put("popUpTimes", PayKernelApplication.getTimestamps().size()+"");
        if(PayKernelApplication.getTimestamps().size() >= PayKernelApplication.getMaxRetry()){
            retMap.put("skipFlag", "1");
        }else{
            retMap.put("skipFlag", "0");
        }

        LocationInfo locationInfo = PayKernelApplication.getLocationInfo();
        // Coordinates are sent only when three things hold: a location is cached, the location
        // flag was stored true, and the permission is granted. Otherwise the four keys are empty
        // strings, so the set of keys is the same either way.
        if (locationInfo != null && businessPermissionLocation && businessPermissionLocationGranted) {
            retMap.put("lng", "" + locationInfo.getLongitude());//经度
            retMap.put("lat", "" + locationInfo.getLatitude());//纬度
            retMap.put("province", locationInfo.getProvince());
            retMap.put("city", locationInfo.getCity());
        } else {
            retMap.put("lng", "");//经度
            retMap.put("lat", "");//纬度
            retMap.put("province", "");
            retMap.put("city", "");
        }
        return retMap;
    }

    /**
     * 上送用户地理位置、网络信息、设备信息
     */
    protected Map<String, Object> buildLocationParams() {
        final Map<String, Object> retMap = new HashMap<>();
        LocationInfo locationInfo = PayKernelApplication.getLocationInfo();
        if (null != locationInfo) {
            retMap.put("lng", "" + locationInfo.getLongitude());//经度
            retMap.put("lat", "" + locationInfo.getLatitude());//纬度
            retMap.put("province", locationInfo.getProvince());
            retMap.put("city", locationInfo.getCity());
        } else {
            retMap.put("lng", "");//经度
            retMap.put("lat", "");//纬度
            retMap.put("province", "");
            retMap.put("city", "");
        }
        String conType = DeviceInfo2.getNetworkType(PayKernelApplication.getApplication());

        retMap.put("ssid", ""); //wifi名称
        retMap.put("wmac", ""); //wifi mac
        retMap.put("conType", conType); //网络连接类型
        retMap.put("devAlias", DeviceInfo2.getBrandAndProduct()); //设备名称
        retMap.put("sysVer", DeviceInfo2.getOsVersion()); //系统版本
        retMap.put("devId", ""); //设备唯一标识
        retMap.put("manufacturer", DeviceInfo2.getManufacturer()); //系统制造商
        retMap.put("product", DeviceInfo2.getProduct()); //系统定制商
        retMap.put("model", DeviceInfo2.getModel()); //手机型号
        retMap.put("brand", DeviceInfo2.getBrand()); //手机品牌
        String xy = DeviceInfo2.getScreenResolution(PayKernelApplication.getApplication());
        // Same "width/height" precondition as in buildFullParams; a value without "/" throws at
        // index [1].
        String srWidth = xy.split("/")[0];
        String srHeight = xy.split("/")[1];
        retMap.put("srWidth", srWidth);//屏幕长
        retMap.put("srHeight", srHeight);//屏幕宽
        retMap.put("isRoot", DeviceInfo2.isRooted() ? "1" : "0");//是否root标识
        retMap.put("imsi", DeviceInfo2.getSubscriberId2() == null ? "" : DeviceInfo2.getSubscriberId2());//用户身份识别号
        retMap.put("mobNum", DeviceInfo2.getEmptyValue() == null ? "" : DeviceInfo2.getEmptyValue());//手机卡号
        retMap.put("packageName", PayKernelApplication.getApplication().getPackageName()); //包名
        retMap.put("appVersionNo", DeviceInfo2.getAppVersionName(PayKernelApplication.getApplication())); //app版本号
        retMap.put("egoAppToken", TextUtils.isEmpty(PayKernelApplication.getDfpToken()) ? "" : PayKernelApplication.getDfpToken());
        retMap.put("shumeiID", !TextUtils.isEmpty(PayKernelApplication.getAppToken()) ? PayKernelApplication.getAppToken() : "");
        if(PayKernelApplication.getApplication().getPackageName().equals("com.mivaro.mobile.epa")){
            retMap.put("gyrosX", PayKernelApplication.getGyroscopeX()); //陀螺仪x
            retMap.put("gyrosY", PayKernelApplication.getGyroscopeY()); //陀螺仪y
            retMap.put("gyrosZ", PayKernelApplication.getGyroscopeZ()); //陀螺仪z
            retMap.put("electricity", PayKernelApplication.getBatteryPercent()); //电量
        }

        return retMap;
    }
}
