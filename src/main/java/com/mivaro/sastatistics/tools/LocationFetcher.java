package com.mivaro.sastatistics.tools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * Looks up the province and city of the last known location and hands them to the handler:
 * what 1 with "code&province&city", or what 2 with a failure code.
 */
final class LocationFetcher {

    private final Handler handler;

    LocationFetcher(Handler handler) {
        this.handler = handler;
    }

    void fetch(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            }
            if (location == null) {
                handler.obtainMessage(2, "404").sendToTarget();
                return;
            }
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                handler.obtainMessage(2, "204").sendToTarget();
                return;
            }
            Address address = addresses.get(0);
            Message msg = handler.obtainMessage(1, "200&" + address.getAdminArea() + "&" + address.getLocality());
            msg.sendToTarget();
        } catch (SecurityException e) {
            handler.obtainMessage(2, "403").sendToTarget();
        } catch (Exception e) {
            handler.obtainMessage(2, "500").sendToTarget();
        }
    }
}
