/*
 * Gathers device, network, storage, app and root indicators on Android and returns each one as a
 * string, number or array for a device fingerprint. Many collectors first call
 * PermissionUtil2.isCollectEnabled with a numeric category, or PermissionUtil2.hasPermission, and
 * return an empty value, null or a sentinel when that check fails. Requests for the MAC address
 * and the Android ID go first to an FpPriInfoInter from FpInfoProvider, and the system is read
 * only when none is registered. The MAC address is the only value cached, in a static field that
 * getMacAddress fills and getCachedMacAddress reads. File paths, commands and package lists come
 * from SafeConfig and SafeList, so the results of isDeviceRooted, readDeviceFiles and
 * getInstalledPackagesInfo depend on what those return.
 */
package com.mivaro.fpcore;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.mivaro.common.util.PackageUtil;
import com.mivaro.common.util.ShellUtil;
import com.mivaro.common.util.StringUtil2;
import com.mivaro.fpinterface.Detect;
import com.mivaro.fpinterface.FpPriInfoInter;
import com.mivaro.fpinterface.safe.FpInfoProvider;
import com.mivaro.fpinterface.safe.SafeConfig;
import com.mivaro.fpinterface.safe.SafeList;
import com.mivaro.mobile.DeviceIdUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import fp.common.permission.util.PermissionUtil2;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

/**
 * Every member is static, so there is no per-instance state; only cachedMacAddress keeps a value
 * between calls.
 */
public class DeviceInfo2 {

    /**
     * Written only by getMacAddress. An empty string means no value has been resolved yet, so the
     * next getMacAddress call reads the system again; it can also hold null after a failed sysfs
     * read, which TextUtils.isEmpty also treats as unresolved.
     */
    private static String cachedMacAddress = "";

    // Accepts files named "cpu" followed only by digits
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName();
            // The name "cpu" on its own is also accepted, because the digit loop runs zero times;
            // "cpu0" and "cpu12" pass, while a name such as "cpufreq" fails at its first letter
            // after the prefix.
            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    private static String getWifiMacLegacy(Context context) {
        if (context == null || !PermissionUtil2.isCollectEnabled(1)) {
            return "";
        }
        return "";
    }

    /**
     * Checks run in a fixed order: collect category 2 gates everything, a registered
     * FpPriInfoInter answers next without touching the cache, and only then is the cache checked
     * or the system read.
     */
    public static String getMacAddress(Context context) {
        if (!PermissionUtil2.isCollectEnabled(2)) {
            return "";
        }
        FpPriInfoInter macInfoImpl = FpInfoProvider.getPriInfoInter();
        if (macInfoImpl != null) {
            return macInfoImpl.getMacAddress();
        }
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        try {
            int apiVersion = Build.VERSION.SDK_INT;
            // The API level picks the source: below 23 getWifiMacLegacy, exactly 23 the sysfs file
            // of wlan0, and 24 or above the hardware address of the wlan0 interface. Any Throwable
            // is swallowed, leaving the cached value as it was before the call.
            if (apiVersion < 23) {
                cachedMacAddress = getWifiMacLegacy(context);
            } else if (apiVersion >= 23 && apiVersion < 24) {
                cachedMacAddress = readWlanMacAddress();
            } else if(apiVersion >= 24){
                cachedMacAddress = getHardwareAddress("wlan0");
            }
        } catch (Throwable t) {
        }
        return cachedMacAddress;
    }

    /**
     * Never triggers a read; before the first getMacAddress call this returns an empty string, and
     * while category 2 is off it returns an empty string even if a value is cached.
     */
    public static String getCachedMacAddress() {
        if (PermissionUtil2.isCollectEnabled(2)) {
            return cachedMacAddress;
        } else {
            return "";
        }
    }

    /**
     * Reads the wlan0 address by running cat in a child process. It returns the first output line
     * trimmed, or null when there is no output or an IOException is thrown.
     */
    private static String readWlanMacAddress() {
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            String str = "";
            InputStream input = process.getInputStream();
            LineNumberReader reader = new LineNumberReader(
                    new InputStreamReader(input));
            while (null != str) {
                str = reader.readLine();
                if (null != str) {
                    return str.trim();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one string of ARP entries, each with its whitespace collapsed to single spaces and
     * ending in ";". Lines containing "IP" in any letter case, which covers the header row, are
     * skipped, and so are entries whose hardware address is all zeros.
     */
    public static String getArpTable() {
        StringBuilder resultInfo = new StringBuilder();
        try {
            String line;
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
            while ((line = br.readLine()) != null) {
                if (line.toUpperCase(Locale.US).contains("IP") || line.contains("00:00:00:00:00:00")) {
                    continue;
                }
                line = line.trim().replaceAll("\\s+", " ") + ";";
                resultInfo.append(line);
            }
            // Any exception while opening or reading ends the method quietly; the entries appended
            // up to that point are still returned.
            br.close();
        } catch (Exception e) {
        }
        return resultInfo.toString();
    }

    /**
     * Output looks like "ppp0:a,b,#tun0:c,#", where each non-loopback, non-link-local address is
     * followed by a comma and each matching interface block ends in "#". Without the INTERNET
     * permission, or if listing the interfaces fails, the result is an empty string.
     */
    public static String getTunnelAddresses(Context context) {
        StringBuffer sb = new StringBuffer();
        if (PermissionUtil2.hasPermission(context, Manifest.permission.INTERNET)) {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface nif = interfaces.nextElement();
                    if (nif.getName().equals("ppp0")) {
                        sb.append("ppp0:");
                        Enumeration<InetAddress> addresses = nif.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress address = addresses.nextElement();
                            if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                                sb.append(address.getHostAddress()).append(",");
                            }
                        }
                        sb.append("#");
                    }
                    if (nif.getName().equals("tun0")) {
                        sb.append("tun0:");
                        Enumeration<InetAddress> addresses = nif.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress address = addresses.nextElement();
                            if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                                sb.append(address.getHostAddress()).append(",");
                            }
                        }
                        sb.append("#");
                    }
                }
            } catch (SocketException e) {
            }
        }
        return sb.toString();
    }

    /**
     * Returns a ten-element array in which index 3 is the gateway, 4 the netmask, 5 and 6 the DNS
     * servers, 7 the DHCP server and 9 the BSSID, each converted by Common.intToIp; indices 0, 1,
     * 2 and 8 are always empty. Returns null when ACCESS_WIFI_STATE is missing, when category 1 is
     * off, or when any step throws.
     */
    public static String[] getWifiDhcpInfo(Context context) {
        try {
            if (!PermissionUtil2.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE) || !PermissionUtil2.isCollectEnabled(1)) {
                return null;
            }
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String bssid = getWifiBssid(context, wifi);
            String dhcpServer = "";
            String dhcpMask = "";
            String dhcpGetway = "";
            String dhcpDns1 = "";
            String dhcpDns2 = "";
            DhcpInfo dhcpInfo = wifi.getDhcpInfo();

            // With no DhcpInfo the five address slots stay empty strings, but the array is still
            // returned.
            if (dhcpInfo != null) {
                dhcpGetway = Common.intToIp(dhcpInfo.gateway);
                dhcpMask = Common.intToIp(dhcpInfo.netmask);
                dhcpDns1 = Common.intToIp(dhcpInfo.dns1);
                dhcpDns2 = Common.intToIp(dhcpInfo.dns2);
                dhcpServer = Common.intToIp(dhcpInfo.serverAddress);
            }
            return new String[]{"", "", "", dhcpGetway, dhcpMask, dhcpDns1, dhcpDns2, dhcpServer, "", bssid};
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return mAccessibilityManager.isEnabled();
    }

    /**
     * Reads the JVM proxy properties and returns "host:port" only when both are non-empty;
     * otherwise returns null.
     */
    public static String getHttpProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
            return host + ":" + port;
        }
        return null;
    }

    /**
     * Reads at most 1024 bytes in a single read, so a tag that starts beyond that point is never
     * found and 0 is returned. A match counts only at the start of the buffer or right after a
     * newline. For "MemTotal:  3906156 kB" the tag matches at position 0, its last character sits
     * at index 7, and parseDigitsAt returns 3906156.
     */
    public static int readIntFromStream(String tag, FileInputStream inStream) {
        byte[] buffer = new byte[1024];
        int readBytes;
        try {
            readBytes = inStream.read(buffer);

            // If read returns -1 for an empty stream, this loop does not run and the method
            // returns 0.
            for (int i = 0; i < readBytes; i++) {
                int j;
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        // Steps past the newline so that comparison starts at the first character
                        // of the next line.
                        i++;
                    }
                    for (j = i; j < readBytes; j++) {
                        if (buffer[j] != tag.charAt(j - i)) {
                            break;
                        }

                        // The whole tag has matched when j has moved tag.length() - 1 positions
                        // past the line start; j is then the index of the tag's last character.
                        if (j - i == tag.length() - 1) {
                            return parseDigitsAt(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {

        }
        return 0;
    }

    /**
     * Scans forward from offset until a newline, skipping non-digit bytes, then takes the first
     * run of consecutive digits. For the bytes ":  512 kB" it returns 512. A line with no digits
     * gives 0, and a digit run too large for an int makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int parseDigitsAt(byte[] buffer, int offset) {
        int i = offset;
        int j;
        while (i < buffer.length && buffer[i] != '\n') {
            if (buffer[i] >= '0' && buffer[i] <= '9') {
                for (j = i + 1; j < buffer.length && buffer[j] >= '0' && buffer[j] <= '9'; j++) {
                }
                // This String constructor treats each byte as a character with high byte 0, which
                // is enough for ASCII digits.
                return Integer.parseInt(new String(buffer, 0, i,
                        j - i));
            }
            i++;
        }
        return 0;
    }

    /**
     * On API 16 and above this uses ActivityManager.MemoryInfo.totalMem. Below that it returns the
     * number on the MemTotal line of /proc/meminfo, or 0 if the file cannot be opened or no such
     * line appears in its first 1024 bytes.
     */
    public static long getTotalMemory(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
            return memInfo.totalMem;
        }

        String meminfo = "/proc/meminfo";
        long totalRAM = 0;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(meminfo);
            totalRAM = readIntFromStream("MemTotal", inputStream);
        } catch (FileNotFoundException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return totalRAM;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryInfo(memInfo);
        return memInfo.availMem;
    }
    /**
     * Returns false when the files directory lies under /data/data or /data/user/0.
     *
     * @param context
     * @return
     */
    public static boolean isInstalledNormally(Context context) {
        boolean isInstalledOnPhoneMemory = true;

        String filesPath = context.getFilesDir().getPath();
        String dataPath = "/data/data/" + context.getPackageName() + "/files";
        String userDataPath = "/data/user/0/" + context.getPackageName() + "/files";

        if (filesPath.contains(dataPath) || filesPath.contains(userDataPath)) {
            isInstalledOnPhoneMemory = false;
        }

        return isInstalledOnPhoneMemory;
    }

    /**
     * Runs the command stored under SafeConfig key 26 and joins every output line with no
     * separator, so line breaks are lost. Returns null only on IOException.
     */
    public static String runCommandOutput() {
        try {
            Process process = Runtime.getRuntime().exec(SafeConfig.getString(26));
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
            String line;
            String content = "";
            while ((line = bufferedReader.readLine()) != null) {
                content = content + line;
            }
            return content;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * When category 8 is off the result is {"-100", ""}. Otherwise the first element is the
     * processed user-app list, then "__", then the number of system apps, then "," and any
     * collected system-app labels. The second element lists every user package whose name occurs
     * in the SafeList watch list.
     */
    public static String[] getInstalledPackagesInfo(Context context, int limit) {
        if (!PermissionUtil2.isCollectEnabled(8)) {
            return new String[]{"-100", ""};
        }
        StringBuilder rootPackageNameList = new StringBuilder();
        String fpPackageString = SafeList.getWatchList();
        StringBuilder userAppList = new StringBuilder();
        StringBuilder systemAppList = new StringBuilder();
        int systemAppNum = 0;

        try {
            int userAppNum = 0;

            List<PackageInfo> packageInfos = PackageUtil.getInstalledPackages(context);
            for (PackageInfo aPackageInfo : packageInfos) {
                // 判断系统/非系统应用
                if ((aPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 非系统应用

                    if (isRootPackage(aPackageInfo.applicationInfo.packageName)) {
                        userAppList.append(aPackageInfo.applicationInfo.packageName).append(",");
                    } else {
                        // A negative limit means no cap. With limit 2 and three non-root user
                        // apps, only the first two labels are added. Packages matched by
                        // isRootPackage are added by package name and do not count toward the
                        // limit.
                        if (limit < 0 || userAppNum < limit) {
                            userAppList.append(aPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString()).append(",");
                            userAppNum++;
                        }
                    }

                    // This is a substring test on the whole watch-list string, so a package name
                    // that appears inside a longer entry also matches.
                    if (!TextUtils.isEmpty(fpPackageString) && fpPackageString.contains(aPackageInfo.applicationInfo.packageName)) {
                        rootPackageNameList.append(aPackageInfo.applicationInfo.packageName).append(",");
                    }
                } else {// 系统应用
                    // System-app labels are collected only when limit is -2, or for the calling
                    // app's own package. Every system app is counted either way.
                    if (limit == -2 || context.getPackageName().equals(aPackageInfo.applicationInfo.packageName)) {
                        systemAppList.append(aPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString()).append(",");
                    }
                    systemAppNum++;
                }
            }
        } catch (Exception e) {
            // After a failure the lists built so far are still returned, and -1 in the count
            // position marks the failure.
            systemAppNum = -1;
        }
        String userAppString = StringUtil2.trimSeparator(userAppList.toString(), ",");
        StringBuilder allAppString = new StringBuilder().append(userAppString);
        allAppString.append("__").append(systemAppNum);
        if (systemAppList.length() > 0) {
            allAppString.append(",").append(systemAppList.toString());
        }

        return new String[]{allAppString.toString(), rootPackageNameList.toString()};

    }

    public static String getAppList(Context context) {
        return PackageUtil.getAppList(context);
    }

    /**
     * Throws and catches an exception just to capture the current call stack. It then emits
     * "Class::method;" for each frame, from this method outward to the thread's entry point.
     */
    public static String getStackTraceSummary() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            throw new Exception("");
        } catch (Exception tt) {
            final StackTraceElement[] stackElements = tt.getStackTrace();
            for (StackTraceElement e : stackElements) {
                stringBuilder.append(e.getClassName()).append("::").append(e.getMethodName()).append(";");
            }
            return stringBuilder.toString();
        }
    }

    /**
     * At API 10 or below this returns 1 without looking at the filesystem. Otherwise it counts the
     * entries accepted by CPU_FILTER in the directory named by SafeConfig key 30, and any
     * exception, including a null listing, gives 0.
     */
    public static int getCpuCoreCount() {
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        }
        int count = 0;
        try {
            count = new File(SafeConfig.getString(30)).listFiles(CPU_FILTER).length;
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Passing a null receiver returns the current sticky battery broadcast without registering
     * anything. The array is {status, level, temperature}; temperature is in tenths of a degree
     * Celsius, as the platform reports it. The result is all -1 when no sticky intent exists and
     * all -2 when the call throws.
     */
    public static int[] getBatteryInfo(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.BATTERY_CHANGED");
            Intent intent = context.registerReceiver(null, filter);
            if (intent != null) {
                return new int[]{intent.getIntExtra("status", 0), intent.getIntExtra("level", 0),
                        intent.getIntExtra("temperature", 0)};
            }
            return new int[]{-1, -1, -1};
        } catch (Exception e) {
            return new int[]{-2, -2, -2};
        }
    }

    public static boolean isMonkeyRunning() {
        return ActivityManager.isUserAMonkey();
    }

    public static String getReservedString(Context context) {
        return "";
    }

    public static String[] getReservedArray(Context context) {
        return null;
    }

    /**
     * Evaluates the three checks in order and stops at the first that returns true, so the shell
     * commands in hasSuBinary run only when no configured root file exists.
     */
    public static boolean isDeviceRooted() {
        return hasRootFiles() || hasSuBinary() || isInsecureBoot();
    }

    private static String getWifiBssid(Context context, WifiManager wifiManager) {
        String bssid = "";
        return bssid;
    }

    public static String getStubString(Context context) {
        return "";
    }

    /**
     * Produces ten comma-separated flags in a fixed order: INTERNET, 0, WRITE_EXTERNAL_STORAGE,
     * READ_EXTERNAL_STORAGE, 0, 0, ACCESS_NETWORK_STATE, GET_TASKS, 0, BLUETOOTH. With all six
     * permissions granted the result is "1,0,1,1,0,0,1,1,0,1". Consumers read the values by
     * position, so the constant zeros must stay in place.
     */
    public static String getPermissionFlags(Context context) {
        StringBuilder permissionBuilder = new StringBuilder();

        String internet = PermissionUtil2.hasPermission(context, Manifest.permission.INTERNET) ? "1" : "0";
        String write = PermissionUtil2.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "1" : "0";
        String read = PermissionUtil2.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ? "1" : "0";
        String network_state = PermissionUtil2.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) ? "1" : "0";
        String task = PermissionUtil2.hasPermission(context, Manifest.permission.GET_TASKS) ? "1" : "0";
        String bluetooth = PermissionUtil2.hasPermission(context, Manifest.permission.BLUETOOTH) ? "1" : "0";

        permissionBuilder.append(internet + ",");
        permissionBuilder.append("0" + ",");
        permissionBuilder.append(write + ",");
        permissionBuilder.append(read + ",");
        permissionBuilder.append("0" + ",");
        permissionBuilder.append("0" + ",");

        permissionBuilder.append(network_state + ",");
        permissionBuilder.append(task + ",");
        permissionBuilder.append("0" + ",");
        permissionBuilder.append(bluetooth);
        return permissionBuilder.toString();
    }

    /**
     * From API 21 this uses the camera2 service and counts its camera IDs; earlier versions use
     * the legacy Camera count. Any Throwable, such as a camera service error, gives 0.
     */
    public static int getCameraCount(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                return manager.getCameraIdList().length;
            } else {
                return Camera.getNumberOfCameras();
            }
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getExternalStoragePath() {
        File sdDir = Environment.getExternalStorageDirectory();// 获取外置SD卡根目录
        return sdDir.getAbsolutePath();
    }

    /**
     * Fills a four-slot array. Slots 0 and 1 hold the first line of the files named by SafeConfig
     * keys 31 and 32. Slots 2 and 3 hold the text after the first colon, trimmed, of lines in the
     * file for key 33 that start with the prefixes from keys 34 and 35. If an earlier file fails
     * to open, the later slots stay null.
     */
    public static String[] readDeviceFiles() {
        String[] phoneInfo = new String[4];
        FileInputStream contentPublic;
        try {
            contentPublic = new FileInputStream(SafeConfig.getString(31));
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    contentPublic));
            phoneInfo[0] = bf.readLine();
            bf.close();
            contentPublic.close();
            contentPublic = new FileInputStream(SafeConfig.getString(32));
            bf = new BufferedReader(new InputStreamReader(contentPublic));
            phoneInfo[1] = bf.readLine();
            bf.close();
            contentPublic.close();

            contentPublic = new FileInputStream(SafeConfig.getString(33));
            bf = new BufferedReader(new InputStreamReader(contentPublic));
            String tmp;
            // If several lines start with the same prefix, each later one overwrites the slot, so
            // the last match wins.
            while ((tmp = bf.readLine()) != null) {
                if (tmp.startsWith(SafeConfig.getString(34))) {
                    phoneInfo[2] = tmp.split(":")[1].trim();
                }
                if (tmp.startsWith(SafeConfig.getString(35))) {
                    phoneInfo[3] = tmp.split(":")[1].trim();
                }
            }
            bf.close();
            contentPublic.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return phoneInfo;
    }


    /**
     * Above API 24 this reads Build.SERIAL; at 24 or below it calls
     * SystemProperties.get("ro.serialno") by reflection. When category 4 is off, or the value is
     * empty or cannot be read, it returns "unknown" rather than an empty string.
     */
    public static String getDeviceSerial(Context context) {
        String serialNumber = "";
        if (PermissionUtil2.isCollectEnabled(4)) {
            try {
                if (Build.VERSION.SDK_INT > 24) {
                    serialNumber = Build.SERIAL;
                } else {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    serialNumber = (String) (get.invoke(c, "ro.serialno"));
                }
            } catch (Throwable ignored) {
                serialNumber = "";
            }
        }
        if (TextUtils.isEmpty(serialNumber)) {
            return "unknown";
        } else {
            return serialNumber;
        }
    }

    /**
     * Joins the ABIs with commas and no trailing comma; for example {"arm64-v8a", "armeabi-v7a"}
     * becomes "arm64-v8a,armeabi-v7a".
     */
    public static String getSupportedAbisString() {
        String[] abis = getSupportedAbis();
        StringBuilder abisBuilder = new StringBuilder();

        for (int i = 0; i < abis.length; i++) {
            abisBuilder.append(abis[i]);
            if (i != abis.length - 1) {
                abisBuilder.append(",");
            }

        }
        return abisBuilder.toString();
    }

    public static String[] getSupportedAbis() {

        // SUPPORTED_ABIS is used when it is available and non-empty. Otherwise the older
        // CPU_ABI/CPU_ABI2 pair is returned, and CPU_ABI2 is left out when empty, giving a
        // one-element array.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis.length > 0) {
                return abis;
            }
        }

        String cpuABI = Build.CPU_ABI;
        String cpuABI2 = Build.CPU_ABI2;

        if (!TextUtils.isEmpty(cpuABI2)) {
            return new String[]{cpuABI, cpuABI2};
        } else {
            return new String[]{cpuABI};
        }

    }

    /**
     * Uses the first interface whose name matches intf ignoring case, and formats each byte as two
     * uppercase hex digits joined by colons, so the bytes 0x0A, 0x1B give "0A:1B". It returns ""
     * when category 2 is off, no interface matches, the interface has no hardware address, or
     * listing throws.
     */
    public static String getHardwareAddress(String intf) {
        if (PermissionUtil2.isCollectEnabled(2)) {
            try {
                List<NetworkInterface> all = Collections
                        .list(NetworkInterface.getNetworkInterfaces());

                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase(intf))
                        continue;
                    byte[] macBytes = nif.getHardwareAddress();

                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();

                    for (int i = 0; i < macBytes.length; i++) {
                        res1.append(String.format("%02X:",
                                Byte.valueOf(macBytes[i])));
                    }

                    // Removes the colon left after the last byte; the length check keeps a
                    // zero-length address from failing here.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }

            } catch (Exception e) {// NOSONAR
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns {width px, height px, diagonal inches}. getRealSize includes system decorations, so
     * the sizes are the full panel size. The diagonal applies Pythagoras to pixels divided by each
     * axis's dpi: 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, so sqrt(5.0625 + 16) is about
     * 4.59.
     */
    public static double[] getScreenSize(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();

        wm.getDefaultDisplay().getRealSize(point);

        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        double result[] = new double[3];
        result[0] = point.x;//px
        result[1] = point.y;//px
        result[2] = screenInches;//inch

        return result;
    }

    /**
     * Calls SystemProperties.get(key, "unknown") by reflection, so an unset property yields
     * "unknown". Returns "" only when the reflective call itself fails; isInsecureBoot relies on
     * neither of these values equalling "0".
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", new Class<?>[]{
                    String.class, String.class});
            Object ret = getMethod.invoke(clazz, key, "unknown");
            return (String) ret;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Build.getRadioVersion is used from API 14; older versions fall back to the Build.RADIO
     * field.
     */
    public static String getRadioVersion() {
        String version = "";
        if (Build.VERSION.SDK_INT < 14) {
            version = Build.RADIO;
        } else {
            version = Build.getRadioVersion();
        }
        return version;
    }

    public static String getStubStringO(Context context){
        return "";
    }

    public static String getStubStringN(Context context){
        return "";
    }


    public static String getStubStringW(Context context){
        return  "";
    }

    /**
     * Returns {total, available} for external storage in KiB, or null when it is not mounted or a
     * call throws. The block size is stored in a long before multiplying, so 4096 bytes times
     * 1,000,000 blocks gives 4,096,000,000 without int overflow, and dividing by 1024 yields
     * 4,000,000.
     */
    public static long[] getStorageSizes() {
        try {
            boolean sdCardExist = Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());
            if (sdCardExist) {

                File file = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(file.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availCount = sf.getAvailableBlocks();
                long blockSize2 = blockSize * blockCount / 1024;
                long availCount2 = blockSize * availCount / 1024;
                long[] result = new long[2];
                result[0] = blockSize2;
                result[1] = availCount2;
                return result;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Performs the same KiB calculation as getStorageSizes for the system root directory, but
     * without a try block, so any StatFs exception reaches the caller.
     */
    public static long[] getSystemStorageSizes() {
        File root = Environment.getRootDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        long blockSize2 = blockSize * blockCount / 1024;
        long availCount2 = blockSize * availCount / 1024;// 返回rom可用存储空间
        long[] result = new long[2];
        result[0] = blockSize2;
        result[1] = availCount2;
        return result;
    }

    public static String getTimeZoneName() {
        String timeZone = "";
        try {
            // Uses the standard-time short name in the default locale, so the result does not
            // change during daylight saving time; it is "" if the lookup throws.
            timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Throwable t) {
        }
        return timeZone;
    }

    /**
     * Returns null without ACCESS_NETWORK_STATE, when no network is connected, or for network
     * types other than Wi-Fi and mobile. Mobile subtypes map to "2G", "3G" or "4G".
     */
    public static String getNetworkType(Context context) {
        String netWorkType = null;

        if (PermissionUtil2.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = "wifi";
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                    String subType = activeNetInfo.getSubtypeName();
                    switch (activeNetInfo.getSubtype()) {
                        case NETWORK_TYPE_GPRS:
                        case NETWORK_TYPE_EDGE:
                        case NETWORK_TYPE_CDMA:
                        case NETWORK_TYPE_1xRTT:
                        case NETWORK_TYPE_IDEN:
                            netWorkType = "2G";
                            break;
                        case NETWORK_TYPE_UMTS:
                        case NETWORK_TYPE_EVDO_0:
                        case NETWORK_TYPE_EVDO_A:
                        case NETWORK_TYPE_HSDPA:
                        case NETWORK_TYPE_HSUPA:
                        case NETWORK_TYPE_HSPA:
                        case NETWORK_TYPE_EVDO_B:
                        case NETWORK_TYPE_EHRPD:
                        case NETWORK_TYPE_HSPAP:
                            netWorkType = "3G";
                            break;
                        case NETWORK_TYPE_LTE:
                            netWorkType = "4G";
                            break;
                        default:
                            // Any subtype not listed above reaches this branch, where three radio
                            // names count as 3G and any other network is reported by its raw
                            // subtype name.
                            if ("TD-SCDMA".equalsIgnoreCase(subType) || "WCDMA".equalsIgnoreCase(subType) || "CDMA2000".equalsIgnoreCase(subType)) {
                                netWorkType = "3G";
                            } else {
                                netWorkType = subType;
                            }
                    }
                }
            }
        }
        return netWorkType;
    }

    /**
     * Hashes the first signing certificate with Common.encryptionMd5. It returns null if any step
     * throws, including when the signatures array is absent or empty.
     */
    public static String getSignatureMd5(Context context) {
        try {
            PackageInfo pgInfo = PackageUtil.getPackageInfo(context);
            Signature[] signatures = pgInfo.signatures;
            return Common.encryptionMd5(signatures[0].toByteArray());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The platform setting is in milliseconds; a missing setting or any exception gives 0.
     */
    public static int getScreenOffTimeout(Context context) {
        int defaultSleepTime = 0;
        try {
            defaultSleepTime = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
        }
        return defaultSleepTime;
    }

    /**
     * Returns the raw system brightness setting, normally 0 to 255, or -1 when the setting does
     * not exist.
     */
    public static int getScreenBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A registered FpPriInfoInter answers before the category 16 check, so that check applies only
     * to the direct secure-settings read. Otherwise this returns "" when category 16 is off or the
     * read throws.
     */
    public static String getAndroidId(Context context) {
        FpPriInfoInter idInfoImpl = FpInfoProvider.getPriInfoInter();
        if (idInfoImpl != null) {
            return idInfoImpl.getAndroidId();
        } else {
            if (!PermissionUtil2.isCollectEnabled(16)) {
                return "";
            }
            try {
                String id = DeviceIdUtil.getSecureSetting(context.getContentResolver(), "android_id");
                return id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads ro.serialno through Detect instead of reflection; returns null when that throws.
     */
    public static String getSerialProperty() {
        String serial = null;
        try {
            serial = Detect.getSystemProp("ro.serialno");
        } catch (Throwable e) {
        }
        return serial;

    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * The platform stores enabled accessibility services as one colon-separated string of
     * component names; it is returned unchanged.
     */
    public static String getAccessibilityServices(Context context) {
        return DeviceIdUtil.getSecureSetting(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }
    /**
     * Checks whether the package name is in SafeConfig's package list.
     *
     * @param packageName 判断的App包名
     * @return
     */
    private static boolean isRootPackage(String packageName) {
        String[] packages = SafeConfig.getRootPackages();
        for (String item : packages) {
            if (item.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否有root权限
     *
     * @return
     */
    private static boolean hasRootFiles() {
        String[] paths = SafeConfig.getRootFiles();

        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * First looks for an executable "su" in each SafeConfig directory and then in each PATH entry.
     * If none is found, it runs "ls -l <dir>/su" for all of them through ShellUtil and treats any
     * non-empty output as a find. An unset PATH makes getenv return null, and the resulting
     * exception ends with false.
     */
    private static boolean hasSuBinary() {
        try {
            String[] paths = SafeConfig.getSuPaths();
            List<String> dirs = new ArrayList<String>();

            List<String> pathDirs = Arrays.asList(System.getenv("PATH").split(":"));
            dirs.addAll(Arrays.asList(paths));
            dirs.addAll(pathDirs);

            for (int i = 0; i < dirs.size(); i++) {
                File file = new File(dirs.get(i), "su");
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }

            List<String> switchList = new ArrayList<String>();
            for (int i = 0; i < dirs.size(); i++) {
                switchList.add("ls -l " + dirs.get(i) + "/su");
            }
            if (!TextUtils.isEmpty(ShellUtil.execCommands(switchList).output)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Only the exact value "0" counts; "unknown" for an unset property and "" after a reflection
     * failure both read as secure.
     */
    private static boolean isInsecureBoot() {
        return "0".equals(getSystemProperty("ro.secure", ""));
    }

    /**
     * Requires both category 8 and GET_TASKS. It lists the package of each task's base activity,
     * each followed by a comma. On API 21 and above the platform restricts getRunningTasks, mostly
     * to the caller's own tasks.
     */
    public static String getRunningTaskPackages(Context context) {
        StringBuffer sb = new StringBuffer();
        if (PermissionUtil2.isCollectEnabled(8) && PermissionUtil2.hasPermission(context, Manifest.permission.GET_TASKS)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo item : runningTasks) {
                sb.append(item.baseActivity.getPackageName()).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 输出字体文件hash
     */
    public static String getFontsHash() {
        StringBuffer sb = new StringBuffer();
        List<String> fonts = new ArrayList<String>();
        File file = new File("/system/fonts");
        if (!file.exists()) {
            return null;
        }
        // The suffix match is case-sensitive, so a file ending in ".TTF" is not counted.
        File[] files = file.listFiles();
        for (File item : files) {
            if (item.isFile()) {
                String name = item.getName();
                if (name.endsWith(".ttf")) {
                    fonts.add(name);
                }
            }
        }

        if (fonts.size() > 0) {
            // Sorting makes the hash independent of directory listing order. Names are joined with
            // no separator before Common.encryptSha1, so the result depends only on the sorted set
            // of .ttf names.
            Collections.sort(fonts);//List容器排序
            for (int i = 0; i < fonts.size(); i++) {
                String val = fonts.get(i);
                sb.append(val);
            }
            return Common.encryptSha1(sb.toString().getBytes());
        }

        // null means the directory is missing or holds no .ttf files.
        return null;
    }

    /**
     * Formats the last-modified time of the installed APK file in the default time zone. If the
     * time is unavailable, lastModified is 0 and the epoch is formatted; the fixed fallback string
     * appears only when an exception is thrown.
     */
    public static String getApkBuildDate(Context context) {
        try {
            String path = context.getPackageCodePath();
            File file = new File(path);
            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
            return sdf.format(new Date(file.lastModified()));
        } catch (Exception e) {
        }

        return "00/00/00 00:00:00";
    }

    public static int getPackageCount(Context context) {
        return PackageUtil.getPackageCount(context);
    }
}
