/*
 * Wraps a Baidu LocationClient in one shared instance that is created lazily. getInstance builds
 * it with the first context it is given and marks privacy consent before creating the client.
 * Callers then register a listener and call startLocation, which asks for one high-accuracy GCJ02
 * fix with address, description and POI list. release drops the client and clears the shared
 * instance, so the next getInstance call builds a new one.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
  /**
   * Shared instance that getInstance sets and release clears.
   */
  public static LocationHelper instance;
  private Context context;
  private LocationClient locationClient;

  public LocationHelper(Context context) {
    this.context = context;
    initLocationClient(context);
  }

  private void initLocationClient(Context context) {
    // Consent is set before the client is constructed. If construction throws, locationClient
    // stays null and every other method does nothing.
    LocationClient.setAgreePrivacy(true);
    try {
      locationClient = new LocationClient(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void registerListener(BDAbstractLocationListener listener) {
    if (locationClient != null) {
      locationClient.registerLocationListener(listener);
    }
  }

  public void startLocation() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setCoorType("GCJ02");
    // A scan span of 0 asks for a single location instead of periodic updates.
    option.setScanSpan(0);
    option.setIsNeedAddress(true);
    option.setIsNeedLocationDescribe(true);
    option.setNeedDeviceDirect(true);
    option.setIsNeedLocationDescribe(true);
    option.setIsNeedLocationPoiList(true);
    option.SetIgnoreCacheException(false);
    option.setOpenGps(true);
    option.setIsNeedAltitude(false);
    if (locationClient != null) {
      locationClient.setLocOption(option);
      locationClient.start();
    }
  }

  public void stopLocation() {
    if (locationClient != null) {
      locationClient.stop();
    }
  }

  /**
   * Drops the client without calling stop. The shared instance is cleared only when a client
   * exists.
   */
  public void release() {
    if (locationClient != null) {
      locationClient.disableAssistantLocation();
      locationClient = null;
      locationClient = null;
      instance = null;
    }
  }

  /**
   * Double-checked creation: the first context wins, and later contexts are ignored until release
   * clears the instance.
   */
  public static LocationHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (LocationHelper.class) {
        if (instance == null) {
          instance = new LocationHelper(context);
        }
      }
    }
    return instance;
  }
}
