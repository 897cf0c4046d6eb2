/*
 * Wraps the Baidu LocationClient for one-shot location requests and hands each result to a
 * callback supplied by the caller. The constructor builds the client with the options from
 * getDefaultOption and registers the anonymous listener. startLocation stores the callback and
 * starts the client, and the listener forwards every fix to that callback, including a null one.
 * stopLocation only stops the client. destoryLocation also drops the client, the options and the
 * callback, after which startLocation does nothing and isStarted returns false.
 */
package com.mivaro.mobile.mp.map.helper;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivaro.mobile.mp.util.SMPLog;

public class AMapLocationManager {
    private static final String TAG = "AMapLocationManager";

    /**
     * 定位SDK核心类
     */
    private LocationClient mLocationClient = null;
    /**
     * 百度定位参数
     */
    private LocationClientOption mLocationOption = null;

    /**
     * Replaced on each startLocation call and read by the listener when a fix arrives; cleared by
     * destoryLocation.
     */
    private OnLocationCallBack mLocationCallBack;

    public interface OnLocationCallBack {
        void onLocationCallBack(BDLocation location);
    }

    public AMapLocationManager(Context context) {
        initLocation(context);
    }

    /**
     * If creating the client throws, the exception is only logged and mLocationClient may stay
     * null, which turns startLocation into a no-op. The listener field is already assigned at this
     * point because instance field initializers run before the constructor body.
     */
    private void initLocation(Context context) {
        try {
            mLocationClient = new LocationClient(context.getApplicationContext());
            mLocationOption = getDefaultOption();
            mLocationClient.setLocOption(mLocationOption);
            // 注册监听函数
            mLocationClient.registerLocationListener(locationListener);
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }

    /**
     * 开始定位
     */
    public void startLocation(OnLocationCallBack locationCallBack) {
        if (mLocationClient == null) {
            return;
        }
        this.mLocationCallBack = locationCallBack;

        // Reapplies the stored default options before each start.
        mLocationClient.setLocOption(mLocationOption);
        mLocationClient.start();
    }

    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (SMPLog.logEnabled) {
                if (null == location) {
                    SMPLog.d(TAG, " onReceiveLocation location fail ");
                } else {
                    SMPLog.d(TAG, " onReceiveLocation \n " + location.toString());
                }
            }
            // The location may be null; it is passed to the callback unchanged, so the callback
            // must handle a failed fix.
            if (mLocationCallBack != null) {
                mLocationCallBack.onLocationCallBack(location);
            }
        }
    };


    /*****
     *
     * 默认参数配置
     *
     */
    private LocationClientOption getDefaultOption() {
        LocationClientOption mOption = new LocationClientOption();
        // 设置定位模式为高精度
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 打开GPS
        mOption.openGps = true;
        // bd09ll标识百度经纬度,bd09标识百度墨卡托，gcj02为国测局加密经纬度类型
        mOption.setCoorType("gcj02");
        mOption.setLocationNotify(true);
        // 单次定位
        mOption.setOnceLocation(true);
        mOption.isIgnoreCacheException = false;
        // 不使用GPS仿真结果
        mOption.enableSimulateGps = false;
        mOption.isIgnoreKillProcess = false;
        // 5分钟，单位毫秒
        mOption.wifiCacheTimeOut = 5 * 60 * 1000;
        mOption.isNeedNewVersionRgc = true;
        mOption.setIsNeedAddress(true);
        mOption.setIsNeedLocationPoiList(true);
        return mOption;
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // 停止定位
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 销毁定位
     */
    public void destoryLocation() {
        // 停止定位，关闭引用
        if (mLocationClient != null) {
            mLocationClient.stop();
            // Once the client is nulled, this instance can no longer locate; a new manager has to
            // be constructed.
            mLocationClient = null;
            mLocationOption = null;
        }
        if (mLocationCallBack != null) {
            mLocationCallBack = null;
        }
    }

    public boolean isStarted() {
        if (mLocationClient == null) {
            return false;
        }
        return mLocationClient.isStarted();
    }
}
