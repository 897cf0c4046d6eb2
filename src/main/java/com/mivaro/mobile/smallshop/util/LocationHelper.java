package com.mivaro.mobile.smallshop.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * The one AMap location client of the small shop: a screen sets its listener and starts a
 * single fix with the address (city) filled in. stop ends a running fix and drops the listener,
 * so a late fix is not delivered to an earlier screen; destroy frees the client.
 */
public class LocationHelper {
    private static LocationHelper instance;

    private final Context context;
    private AMapLocationClient client;
    private AMapLocationListener listener;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (client != null && this.listener != null) {
            client.unRegisterLocationListener(this.listener);
        }
        this.listener = listener;
        if (client != null && listener != null) {
            client.setLocationListener(listener);
        }
    }

    public void startLocation() {
        if (client == null) {
            client = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            if (listener != null) {
                client.setLocationListener(listener);
            }
        }
        client.startLocation();
    }

    public void stop() {
        if (client != null) {
            client.stopLocation();
            if (listener != null) {
                client.unRegisterLocationListener(listener);
            }
        }
        listener = null;
    }

    public void destroy() {
        stop();
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }
}
