package com.mivaro.statistics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.statistics.tools.DataStore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * What the agent reads of the device: network type and signal, addresses, operator, CPU times,
 * memory use, stored location and the device id.
 */
public final class DeviceUtils {

    /** Network types of getConnectType. */
    public static final class NetType {
        public static final String NONE = "NONE";
        public static final String WIFI = "WIFI";
        public static final String MOBILE = "MOBILE";

        private NetType() {
        }
    }

    private DeviceUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getConnectType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetType.NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
        } catch (Exception e) {
            return NetType.NONE;
        }
    }

    /** Wi-Fi signal level 0..4; 0 off Wi-Fi or without the permission. */
    public static int getSignalLevel(Context context) {
        try {
            if (!NetType.WIFI.equals(getConnectType(context))) {
                return 0;
            }
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no address
        }
        return "";
    }

    public static String getMacAddress() {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProvidersName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The stored device id, else the Android id, else a new random one. */
    public static String getDeviceId(Context context, DataStore dataStore) {
        String id = dataStore.get("deviceID", "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
            // none
        }
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }

    public static String getDeviceModelInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** The stored location: {locationCode, province city}. */
    public static String[] getLocation(Context context) {
        DataStore store = DataStore.getInstance(context);
        return new String[]{store.get("locationCode", ""),
                (store.get("province", "") + " " + store.get("city", "")).trim()};
    }

    /** Java heap in use, % of the maximum. */
    public static float getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) * 100f / runtime.maxMemory();
    }

    /** CPU time of this process (clock ticks, /proc/self/stat); 0 when unreadable. */
    public static long getProcessCpuTime() {
        String[] fields = readLine("/proc/self/stat");
        if (fields == null || fields.length < 17) {
            return 0;
        }
        try {
            return Long.parseLong(fields[13]) + Long.parseLong(fields[14]) + Long.parseLong(fields[15])
                    + Long.parseLong(fields[16]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** CPU time of the whole device (clock ticks, /proc/stat); 0 when unreadable. */
    public static long getTotalCpuTime() {
        String[] fields = readLine("/proc/stat");
        if (fields == null || fields.length < 8) {
            return 0;
        }
        long total = 0;
        try {
            for (int i = 1; i < 8; i++) {
                total += Long.parseLong(fields[i]);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }

    private static String[] readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? null : line.trim().split("\\s+");
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                    // closed
                }
            }
        }
    }
}
