package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Ids of this install and this device model that need no permission.
 */
public class LocalIdUtil {

    private static final String PREFS = "epa_risk_local_id";
    private static final String KEY_LOCAL_ID = "localId";

    /** A random id made at the first call and kept for the life of the install. */
    public static synchronized String getLocalId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_LOCAL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_LOCAL_ID, id).apply();
        }
        return id;
    }

    /** An id derived from the build's fields, the same on devices of one build. */
    public static String getPseudoUniqueId() {
        String devIdShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(devIdShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
