/*
 * Drives the Baidu location client through a lazily created singleton. LocationInit must run
 * first, because it creates the client, the options and the preferences store that startLocation
 * and the default listener use. The default listener saves city, province and fix time to
 * preferences, stops further updates and has FileUtil set the area code. The class also carries a
 * stream-to-string helper.
 */
package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivaro.mobile.epa.kits.common.SprefsCommon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 百度地图工具类
 */
@Deprecated
public class BaiduLocationHelper {
    
    private LocationClient mLocationClient = null;
    private LocationClientOption mClientOption = null;
    private Context mContext;
    
    private static BaiduLocationHelper locationHelper;
    
    private SprefsCommon sprefsCommon;
    private BaiduLocationHelper() {
    	
    }
    
    /**
     * Created on the first call with no locking; every later call returns the same instance.
     */
    public static BaiduLocationHelper getBaiduLocationHelper() {
    	if (locationHelper == null) {
    		locationHelper = new BaiduLocationHelper();
    	}
    	return locationHelper;
    }
    
    /**
     * 初始化
     * @param context
     */
    public void LocationInit(Context context) {
    	// Must be called before either startLocation overload, since both dereference
    	// mLocationClient and mClientOption.
    	mContext = context;
        mLocationClient = new LocationClient(mContext);
        mClientOption = new LocationClientOption();
        sprefsCommon = new SprefsCommon(mContext);
    }
    
    /**
     * 更新定位信息
     */
    public void startLocation() {
    	startLocation(new MyLocationListener());
    }
    
    public void startLocation(BDLocationListener listener) {
    	// A null listener falls back to the default MyLocationListener. Each call registers one
    	// more listener on the same client.
    	if (listener == null) {
    		mLocationClient.registerLocationListener( new MyLocationListener() ); 
    	} else {
    		mLocationClient.registerLocationListener(listener);    //注册监听函数
    	}
        mClientOption.setAddrType("all");//设置返回地址信息，默认只返回经纬度
        mClientOption.setCoorType("bd09ll"); //设置坐标类型
        // Requests repeat every 9000 ms until stopLocation. The default listener stops the client
        // after the first fix that has both city and province.
        mClientOption.setScanSpan(9000);  //设置定时定位的时间间隔。单位ms
        mClientOption.disableCache(true);//禁止启用缓存定位
        mLocationClient.setLocOption(mClientOption);  
        mClientOption.setPoiExtraInfo(true);
        mLocationClient.start();  
        // start begins the periodic cycle, and requestLocation asks for a fix right away.
        mLocationClient.requestLocation(); 
    }
    
    
    /**
     * 将输入流转化为字符串
     * 
     * @param inputStream
     * @return
     * @throws IOException
     */
    public String inputStream2String(InputStream inputStream)
            throws IOException {
        // Reads 4096-byte chunks until read returns -1, then decodes with the platform default
        // charset. The stream is not closed here, so the caller still owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // 字节数
        int n = 0;
        // 把输入流的内容全部都处理了
        while ((n = inputStream.read(b)) != -1) {
            out.write(b, 0, n);
        }
        return out.toString();
    }
    
    /**
     * 停止位置刷新
     */
    public void stopLocation(){
    	
    	// Does nothing when LocationInit never ran or the client is not running.
    	if (mLocationClient != null && mLocationClient.isStarted()){
    		mLocationClient.stop();
    	}
    }
    
    /**
     * 监听函数，有新位置的时候，保存城市和省份并停止定位
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        	
            if (location == null) {
                return;
            }
            String city = "";
            String province = "";
            // Runs only when both names are non-empty. Otherwise nothing is saved and periodic
            // updates continue.
            if (!TextUtils.isEmpty(location.getCity()) && !TextUtils.isEmpty(location.getProvince())) {
            	city = location.getCity();
            	province = location.getProvince();
            
            // Drops the last character of each name; for example, a 3-character city keeps its
            // first 2 characters.
            city = city.substring(0,city.length()-1);
            province = province.substring(0, province.length() - 1);
            sprefsCommon.setCurrentCity(city);//中文格式的城市名
            sprefsCommon.setCurrentProvince(province);//中文格式的省名
            // Stored as epoch milliseconds.
            sprefsCommon.setLocationDate(new Date().getTime()); // 距1970年1月1号凌晨经过的毫秒数
            
            // Stopping here ends the 9000 ms cycle once a usable fix has been saved.
            stopLocation();
            FileUtil.setAreaCode(mContext);  //获取省份编号
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            
        }
    }
    
}
