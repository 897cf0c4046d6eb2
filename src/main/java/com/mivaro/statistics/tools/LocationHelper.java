package com.mivaro.statistics.tools;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.mivaro.statistics.util.DeviceUtils;

import java.util.List;
import java.util.Locale;

/**
 * Finds the province and city of the device's last known location and tells the service handler:
 * message 6 with "province&city&code", or message 7 when there is none.
 */
final class LocationHelper {

    private final StatisticsService.ServiceHandler handler;

    LocationHelper(StatisticsService.ServiceHandler handler) {
        this.handler = handler;
    }

    void locate() {
        Context context = StatisticsService.getInstance().context;
        try {
            if (context != null && DeviceUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = manager == null ? null
                        : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null && Geocoder.isPresent()) {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        handler.sendMessage(handler.obtainMessage(6, address.getAdminArea() + "&"
                                + address.getLocality() + "&" + address.getPostalCode()));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            AgentLogger.printException(e);
        }
        handler.sendMessage(handler.obtainMessage(7, ""));
    }
}
