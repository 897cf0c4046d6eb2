package com.mivaro.service.ebuy.service.location.localization;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;

import java.util.List;
import java.util.Locale;

/**
 * Locates the device with the system's location providers and finds the address of the fix.
 * The smart localizer hands out a fix younger than ten minutes again; the real-time one always
 * locates anew. Callbacks run on the main thread; success is false when no fix could be had
 * (no permission, no provider, or no answer within the timeout).
 */
public class Localizer {

    private static final String TAG = "Localizer";

    private static final long SMART_MAX_AGE = 10 * 60 * 1000;

    private static final long LOCATE_TIMEOUT = 15 * 1000;

    private static Localizer smartLocalizer;

    private static Localizer realTimeLocalizer;

    /** The last fix of either localizer. */
    private static EBuyLocation lastLocation = new EBuyLocation();

    private final SNApplication application;

    private final boolean smart;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnInterceptedCallback {
        void onDataDelivered(boolean success, EBuyLocation location);
    }

    private Localizer(SNApplication application, boolean smart) {
        this.application = application;
        this.smart = smart;
    }

    public static synchronized Localizer getSmartLocalizer(SNApplication application) {
        if (smartLocalizer == null) {
            smartLocalizer = new Localizer(application, true);
        }
        return smartLocalizer;
    }

    public static synchronized Localizer getRealTimeLocalizer(SNApplication application) {
        if (realTimeLocalizer == null) {
            realTimeLocalizer = new Localizer(application, false);
        }
        return realTimeLocalizer;
    }

    /**
     * The last fix, empty (locateTimeMillion 0) while there is none.
     */
    public EBuyLocation getLocationData() {
        return lastLocation;
    }

    public void locate(final OnInterceptedCallback callback) {
        if (smart && lastLocation.locateTimeMillion > 0
                && System.currentTimeMillis() - lastLocation.locateTimeMillion < SMART_MAX_AGE) {
            deliver(callback, true, lastLocation);
            return;
        }
        final Context context = application.getApplication();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !hasPermission(context)) {
            deliver(callback, false, lastLocation);
            return;
        }
        Location known = getLastKnown(manager);
        if (smart && known != null && System.currentTimeMillis() - known.getTime() < SMART_MAX_AGE) {
            resolve(known, callback);
            return;
        }
        final String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            if (known != null) {
                resolve(known, callback);
            } else {
                deliver(callback, false, lastLocation);
            }
            return;
        }
        final Location fallback = known;
        final boolean[] done = new boolean[1];
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                manager.removeUpdates(this);
                resolve(location, callback);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        try {
            manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            SuningLog.e(TAG, e);
            deliver(callback, false, lastLocation);
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                manager.removeUpdates(listener);
                if (fallback != null) {
                    resolve(fallback, callback);
                } else {
                    deliver(callback, false, lastLocation);
                }
            }
        }, LOCATE_TIMEOUT);
    }

    private static boolean hasPermission(Context context) {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static Location getLastKnown(LocationManager manager) {
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            SuningLog.e(TAG, e);
        }
        return best;
    }

    /**
     * Finds the address of the fix off the main thread, then delivers.
     */
    private void resolve(final Location fix, final OnInterceptedCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EBuyLocation location = new EBuyLocation();
                location.latitude = fix.getLatitude();
                location.longitude = fix.getLongitude();
                location.locateTimeMillion = fix.getTime();
                Context context = application.getApplication();
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.CHINA)
                                .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            location.province = orEmpty(address.getAdminArea());
                            location.cityName = orEmpty(address.getLocality());
                            location.district = orEmpty(address.getSubLocality());
                            location.street = orEmpty(address.getThoroughfare());
                        }
                    } catch (Exception e) {
                        SuningLog.e(TAG, e);
                    }
                }
                LocationService locationService = application.getLocationService();
                if (locationService != null) {
                    location.cityCodePd = locationService.findCityPDCode(location.cityName);
                }
                lastLocation = location;
                deliver(callback, true, location);
            }
        }).start();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private void deliver(final OnInterceptedCallback callback, final boolean success, final EBuyLocation location) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataDelivered(success, location);
            }
        });
    }
}
