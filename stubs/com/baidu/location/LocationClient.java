/*
 * Stand-in for the map vendor's location SDK (com.baidu.location). The vendor's positioning engine
 * is not rebuilt: a request hands the listeners the last fix that Android's LocationManager knows
 * (GPS first, then network), or a fix of type TypeCriteriaException when there is none or when
 * the permission is missing. With a scan span of 1000 ms or more (and not once-only) the request
 * repeats while started.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private static String key;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(currentLocation());
            if (option.getScanSpan() >= 1000 && !option.isOnceLocation()) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public static void setKey(String ak) {
        key = ak;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public void disableAssistantLocation() {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    /** Asks for one fix; 0 when the request was taken, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(currentLocation());
            }
        });
        return 0;
    }

    private BDLocation currentLocation() {
        BDLocation result = new BDLocation();
        if (!agreePrivacy) {
            return result;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = null;
            if (manager != null) {
                if (option.isOpenGps()) {
                    last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (last == null) {
                    last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            if (last != null) {
                result.setLocType(LocationManager.GPS_PROVIDER.equals(last.getProvider())
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                result.setLatitude(last.getLatitude());
                result.setLongitude(last.getLongitude());
                result.setAltitude(last.getAltitude());
                result.setSpeed(last.getSpeed());
                result.setRadius(last.getAccuracy());
                result.setDirection(last.getBearing());
            }
        } catch (SecurityException e) {
            // no location permission: the fix stays TypeCriteriaException
        }
        return result;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
