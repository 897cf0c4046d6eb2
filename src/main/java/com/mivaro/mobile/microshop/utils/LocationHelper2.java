/*
 * Wraps a Baidu LocationClient. The constructor creates the client, callers register a listener,
 * start() applies a fixed option set and begins updates, and stop() or release() end them. Every
 * public method checks the client for null, so once construction has thrown or release() has run,
 * later calls do nothing.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper2 {

    private LocationClient locationClient;
    public static LocationHelper2 instance;
    private Context context;

    public LocationHelper2(Context context) {
        this.context = context;
        initClient(context);
    }

    // 初始化定位客户端
    private void initClient(Context context) {
        // Privacy consent is set before the client is constructed, and the try/catch leaves
        // locationClient null if construction throws.
        LocationClient.setAgreePrivacy(true);
        try {
            locationClient = new LocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerListener(BDAbstractLocationListener abstractLocationListener) {

        if (locationClient != null) {
            locationClient.registerLocationListener(abstractLocationListener);
        }
    }

    // 开始获取位置
    public void start() {
        // Requests high-accuracy mode with GPS, GCJ02 coordinates and a repeat interval of 1000
        // ms, plus address, description, direction and nearby POI data but no altitude.
        LocationClientOption option = new LocationClientOption();
        // 定位模式：高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 坐标类型：国测局坐标系gcj02
        option.setCoorType("GCJ02");
        // 设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        // 设置是否需要地址信息
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        //设置是否返回方向信息
        option.setNeedDeviceDirect(true);
        //设置是否需要海拔高度信息
        option.setIsNeedAltitude(false);
        //设置是否需要位置描述信息
        option.setIsNeedLocationDescribe(true);
        //设置是否需要周边POI信息
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        //设置是否使用gps
        option.setOpenGps(true);

        if (locationClient != null){
            locationClient.setLocOption(option);
            locationClient.start();
        }
    }

    public void stop() {
        if (locationClient != null){
            locationClient.stop();
        }
    }

    /**
     * Unlike stop(), this also disables assistant location and drops both the client and the
     * static instance, so a later start() on this object does nothing.
     */
    public void release(){
        if (locationClient != null){
            locationClient.stop();
            locationClient.disableAssistantLocation();
            locationClient = null;
            locationClient = null;
            instance = null;
        }
    }
}
