/*
 * Singleton around the Baidu LocationClient that takes one accepted fix and publishes it. The
 * constructor builds the client options. initLocation creates the client, registers a listener and
 * applies those options. startLocation then begins locating. On a GPS, network or offline fix that
 * has a city and province, the callback keeps the address and coordinates, copies them into the
 * LocationInfo singleton, reports success and calls stopLocation. Callers need to run
 * initLocation, then setLocationListener, then startLocation, because stopLocation clears the
 * listener.
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;

public class BaiduLocationManager {
    private static BaiduLocationManager sInstance = null;

    private LocationClient mLocationClient = null;

    private LocationClientOption mLocationOption = null;

    private String mCity;

    private String mProvince;

    private String mDistrict;

    private String mCountry;

    private String mStreet;

    private String mAdCode;

    private double mLatitude;

    private double mLongitude;


    /**
     * Instantiates a new Baidu location manager.
     */
    private BaiduLocationManager() {
        // If building the options throws, mLocationOption may stay null, and initLocation then
        // returns without creating a client.
        try {
            mLocationOption = new LocationClientOption();
            mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocationOption.setIsNeedAddress(true);
            mLocationOption.setCoorType("bd09ll");
            // Asks the SDK for repeated fixes every 9000 ms, but the callback stops the client
            // after the first accepted fix.
            mLocationOption.setScanSpan(9000);
            mLocationOption.disableCache(true);
            mLocationOption.setIgnoreKillProcess(false);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * get instance of BaiduLocationManager
     *
     * @return instance of BaiduLocationManager
     */
    public static BaiduLocationManager getInstance() {
        if (sInstance == null) {
            synchronized (BaiduLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new BaiduLocationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 定位
     */
    public void startLocation() {
        // Does nothing before initLocation has created a client or while the client is already
        // running, so an early call fails silently.
        if (null != mLocationClient && !mLocationClient.isStarted()) {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Dropping the listener means callbacks that arrive after stopping notify no one, and the
        // next start needs setLocationListener again.
        if (null != mLocationListener) {
            mLocationListener = null;
        }
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
    }


    private RiskInfoProxy.BaiduLocationListener mLocationListener;

    /**
     * 初始化定位
     *
     * @param context the context
     */
    public void initLocation(Context context) {
        // A null context, or options that failed to build, leaves the manager uninitialized.
        if (null == context || null == mLocationOption) {
            return;
        }

        // LocationInfo is initialized even when client creation below fails.
        LocationInfo.getInstance().init(context);
        try {
            // Privacy consent and the key are set statically before the client is constructed.
            LocationClient.setAgreePrivacy(true);
            LocationClient.setKey("YOUR_BAIDU_LBS_AK");
            mLocationClient = new LocationClient(context);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        // If the constructor threw, mLocationClient keeps its earlier value, which on a first call
        // is null, and no listener is registered.
        if (null == mLocationClient) {
            return;
        }

        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null result counts as a failure.
                if (location == null) {
                    if (null != mLocationListener) {
                        mLocationListener.fail();
                    }
                    return;
                }

                StringBuffer sb = new StringBuffer();

                // 当前仅只针对以下三种定位类型获取位置信息
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 验证定位结果
                    if (TextUtils.isEmpty(location.getCity()) || TextUtils.isEmpty(location.getProvince())) {
                        LogUtils.i("BaiduLocation", sb.toString());
                        if (null != mLocationListener) {
                            mLocationListener.fail();
                        }
                        return;
                    }

                    String city = location.getCity();
                    String cityCode = location.getCityCode();
                    String province = location.getProvince();
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();

                    // The values are kept in this singleton and also pushed to LocationInfo below;
                    // cityCode goes only to LocationInfo.
                    mCountry = location.getCountry();
                    mCity = city;
                    mProvince = province;
                    mDistrict = location.getDistrict();
                    mStreet = location.getStreet();
                    mAdCode = location.getAdCode();
                    mLatitude = lat;
                    mLongitude = lng;
                    LocationInfo locationInfo = LocationInfo.getInstance();

                    locationInfo.setCity(mCity);
                    locationInfo.setCityCode(cityCode);
                    locationInfo.setProvince(mProvince);
                    locationInfo.setDistrict(mDistrict);
                    locationInfo.setStreet(mStreet);
                    locationInfo.setAdCode(mAdCode);
                    locationInfo.setLatitude(mLatitude);
                    locationInfo.setLongitude(mLongitude);

                    LogUtils.e("BaiduLocationUtil", (province + "/" + city + "/" + mDistrict + "/" + mStreet + "/" + mAdCode + "/" + lat + "/"
                            + lng + "/"));
                    LogUtils.e("BaiduLocationUtil", "location.getAddrStr()" + location.getAddrStr());

                    if (null != mLocationListener) {
                        mLocationListener.success(location);
                    }

                    // Stopping here makes each start yield at most one success, and it also clears
                    // the listener.
                    stopLocation();
                    return;
                }

                //设置错误描述
                if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不通导致定位失败，请检查网络是否通畅");

                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

                }
                LogUtils.i("BaiduLocation", sb.toString());

                if (null != mLocationListener) {
                    mLocationListener.fail();
                }
            }
        });
        // Options are applied after the listener is registered; nothing is located until
        // startLocation.
        mLocationClient.setLocOption(mLocationOption);
    }

    /**
     * Set this before startLocation; stopLocation resets it to null.
     */
    public void setLocationListener(RiskInfoProxy.BaiduLocationListener locListener) {
        mLocationListener = locListener;
    }
}
