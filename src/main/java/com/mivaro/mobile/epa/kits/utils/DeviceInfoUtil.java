/*
 * Gathers device, network and Wi-Fi facts for an Android app and hides the platform lookups behind
 * static helpers that fall back to "", null, false or 0. The local IP lookup is gated on
 * AppInfoUtil.isSnFinanceApp and cached for five minutes. Device identity comes from the secure
 * Android ID, and falls back to an MD5 mark built from build properties when that ID is empty.
 * Root detection runs cached checks in sequence, each storing a tri-state int so its work is done
 * once per process. Static caches are shared across threads through synchronized methods and
 * volatile fields, and several identity getters return constant empty strings.
 */
package com.mivaro.mobile.epa.kits.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.mivaro.mobile.DeviceIdUtil;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, and the cache fields below are process-wide, so every caller sees the
 * same cached IP, IDs and root results.
 */
public class DeviceInfoUtil {

    private static final String TAG = "DEVINFOUTIL";

    /**
     * Proxy host that getApnProxy returns when the mobile APN name equals CMWAP, G3WAP or UNIWAP,
     * ignoring case.
     */
    private static final String CM_PROXY = "10.0.0.172";

    /**
     * Proxy host that getApnProxy returns only for the CTWAP APN name.
     */
    private static final String CT_PROXY = "10.0.0.200";

    /**
     * volatile 保证多线程间的可见性
     */
    private static volatile String sHostAddress = null;

    /**
     * IP协议版本4 的地址
     */
    private static volatile String sIpV4 = null;

    /**
     * 查询IP的时间
     */
    private static volatile long sQueryHostAddressTime = -1;

    /**
     * Filled by getPhoneIMEI; while it is null or empty, the next call computes it again.
     */
    private static String sImei = "";
    private static String sImsi = "";
    private static String sPhoneNumber = "";
    private static String sSimSerialNumber = "";
    /**
     * Cache for getDeviceId, kept apart from sImei even though both are filled from getAndroidID.
     */
    private static String sDeviceId = "";

    /**
     * Read and written only inside the class-synchronized getSystemAndroidId and
     * setSystemAndroidId; "" means no value yet.
     */
    private volatile static String sAndroidId = "";

    /**
     * Set after the first real settings lookup even when that lookup returns nothing, so
     * getSystemAndroidId does not query again; it stays false when no context was available.
     */
    private static volatile boolean isQueryAndroidId;


    /**
     * 本机IP的缓存时间：5分钟
     */
    private static final long SPACE_TIME = 1000 * 60 * 5;

    /**
     * Returns a dotted IPv4 text, or "" when the app check fails, no address is found or the found
     * address is not IPv4.
     */
    public static String getHostIp() {
        if(!AppInfoUtil.isSnFinanceApp(EpaKitsApplication.getInstance())) {
            return "";
        }
        String hostIp = getLocalIpAddress();
        if (isIPv4Address(hostIp)) {
            sIpV4 = hostIp;
            return sIpV4;
        }
        return "";
    }

    /**
     * 本机的ip
     *
     * @return ip
     */
    public static synchronized String getLocalIpAddress() {
        // The same app check as in getHostIp; it runs before the cache is read, so a failing check
        // returns "" even when an address is cached.
        if(!AppInfoUtil.isSnFinanceApp(EpaKitsApplication.getInstance())) {
            return "";
        }
        // 在缓存时间内直接返回上次查询的结果
        if (sQueryHostAddressTime != -1 && (SystemClock.elapsedRealtime() - sQueryHostAddressTime) < SPACE_TIME) {
            // The window is measured with elapsedRealtime, which counts from boot and ignores
            // wall-clock changes; a lookup at 1,000,000 ms is reused until 1,300,000 ms. The
            // cached text can be an IPv6 address.
            return sHostAddress;
        }
        try {
            // Interfaces and their addresses are visited in the order the platform returns them,
            // and the first non-loopback address wins, so the result depends on that order.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The timestamp is written only on success. When nothing is found or a
                        // SocketException occurs, "" is returned and the time is left unchanged,
                        // so the next call scans again.
                        sQueryHostAddressTime = SystemClock.elapsedRealtime();
                        LogUtils.i(TAG, "gethdtime:" + sQueryHostAddressTime);
                        sHostAddress = inetAddress.getHostAddress();
                        return sHostAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtils.e(ex);
        }
        return "";
    }

    private static boolean isIPv4Address(String input) {
        if (StringUtil.isEmptyOrNull(input)) {
            return false;
        }
        String[] ipSegments = input.split("\\.");
        if (ipSegments.length != 4) {
            return false;
        }

        for (String ipSegment : ipSegments) {
            try {
                int value = Integer.parseInt(ipSegment);
                if (value < 0 || value > 255) {
                    return false;
                }
            } catch (NumberFormatException ex) {
                return false;
            }
        }

        return true;
    }


    /**
     * 获取互联网网络信息
     *
     * @param context
     * @return
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        // Returns null for a null context, a missing ConnectivityManager or no active network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /***
     * 得到当前的网络类型信息
     *
     * @param context
     * @return 移动网络时为小写的apn名称，否则为网络类型名称
     */
    public static String getNetType(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }
        // A mobile network returns its APN name from getExtraInfo in lower case, so "Internet"
        // becomes "internet"; any other network returns its type name unchanged, such as "WIFI".
        String netType = networkInfo.getTypeName();
        if ("mobile".equalsIgnoreCase(netType)) {
            String extraInfo = networkInfo.getExtraInfo();
            // A mobile network without extra info yields null, the same as having no network.
            if (extraInfo == null) {
                return null;
            }
            LogUtils.d("apn", extraInfo);
            return extraInfo.toLowerCase();
        } else {
            return netType;
        }
    }

    /**
     * 获取网络代理地址
     *
     * @param context
     * @return
     */
    public static String getApnProxy(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }
        // Stays null for non-mobile networks and for any APN name other than the four WAP names.
        String result = null;
        String netType = networkInfo.getTypeName();
        if ("mobile".equalsIgnoreCase(netType)) {
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo == null) {
                return null;
            }
            LogUtils.d("apn", extraInfo);

            // Three of the APN names share CM_PROXY, and only CTWAP maps to CT_PROXY; the
            // comparisons ignore case, so "CMWAP" also matches.
            if (CMWAP.equalsIgnoreCase(extraInfo) || G3WAP.equalsIgnoreCase(extraInfo) || UNIWAP.equalsIgnoreCase(extraInfo)) {
                result = CM_PROXY;
            } else if (CTWAP.equalsIgnoreCase(extraInfo)) {
                result = CT_PROXY;
            }
        }
        return result;
    }

    /**
     * APN names compared in getApnProxy; as compile-time constants they can be declared below
     * their use.
     */
    private static final String CTWAP = "ctwap";

    private static final String CMWAP = "cmwap";

    private static final String G3WAP = "3gwap";

    private static final String UNIWAP = "uniwap";

    /**
     * 得到当前网络类型
     * 当前支持 2G、3G、4G、5G、WIFI
     *
     * @return
     */
    public static String getNetworkType(Context context) {

        if (context == null) {
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Stays "" when there is no active network or it is not available; only Wi-Fi and mobile
        // types are classified, so Ethernet also returns "".
        String networkType = "";
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                // 先获取子类型名称
                networkType = info.getSubtypeName();
                // The subtype name is only a starting value. Each listed subtype constant
                // overwrites it, and the default branch keeps it unless it names one of three 3G
                // standards, so an unlisted subtype named "WCDMA" becomes "3G" while any other
                // name passes through unchanged.
                LogUtils.d("DeviceInfoUtil", "Network getSubtypeName : " + networkType);

                // 再根据subtype细分网络类型

                switch (info.getSubtype()) {

                    // Legacy radio technologies grouped as "2G".
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        networkType = "2G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        networkType = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;

                    // LTE is the only subtype mapped to "4G", and NR below is the only one mapped
                    // to "5G".
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        networkType = "3G";
                        break;
                    // The position of default among the labels does not affect matching. TD_SCDMA
                    // and NR still reach their own cases, because default is taken only when no
                    // label matches.
                    default:
                        // 三种3G制式按名称判断
                        if (networkType.equalsIgnoreCase("TD-SCDMA") || networkType.equalsIgnoreCase("WCDMA") || networkType.equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        }
                        break;

                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        networkType = "5G";
                        break;
                }

                LogUtils.d("DeviceInfoUtil", "Network getSubtype : " + Integer.valueOf(info.getSubtype()).toString());


            }
        }
        LogUtils.d("DeviceInfoUtil", "Network Type : " + networkType);
        return networkType;
    }


    /**
     * 判断是否有可用的无线网络连接
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        // Ethernet counts as well as Wi-Fi, and for those types the answer is isConnected, so a
        // link that is still connecting gives false. The context must be non-null because it is
        // used before any check.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            int netType = activeNetwork.getType();
            if (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_ETHERNET) {
                return activeNetwork.isConnected();
            }
        }
        return false;
    }

    /**
     * 获取手机IMEI
     *
     * @param
     * @return
     */
    public static String getPhoneIMEI(Context mContext) {
        if (TextUtils.isEmpty(sImei)) {
            try {
                // This branch runs only while sImei is null or empty, and judegeEnable returns
                // false for null or "", so the value comes from getAndroidID. An exception stores
                // "", so the next call tries again.
                sImei = judegeEnable(sImei) ? "" : getAndroidID(mContext);
            } catch (Exception e) {
                sImei = "";
                LogUtils.logException(e);
            }
        }
        return sImei;
    }

    /**
     * Returns true for any value other than null, "" or "null", except that a value
     * Integer.parseInt accepts returns whether it is one digit repeated two to twenty-one times:
     * "1111" gives true, while "1234" and "7" give false.
     */
    private static boolean judegeEnable(String device) {
        boolean valueTag = false;
        if (device != null & !"".equals(device) & !"null".equals(device)) {
            valueTag = true;
        }
        if (!TextUtils.isEmpty(device)) {
            /**
             * 纯数字时，判断是否由同一个数字重复组成
             */
            Pattern pattern = Pattern.compile("([\\d])\\1{1,20}");
            // Only values that fit an int reach the pattern, so a repeated-digit string longer
            // than an int can hold, such as eleven 1s, skips it and returns true from the
            // non-empty check.
            if (isInteger(device)) {
                Matcher matcher = pattern.matcher(device);
                valueTag = matcher.matches();
                return valueTag;
            }
        }
        return valueTag;
    }

    /**
     * Accepts an optional sign followed by digits within int range, so "-5" counts as an integer
     * but then fails the digit pattern.
     */
    private static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getPhoneType() {
        // Returns Build.MODEL as it is; getDeviceName does the same but maps an empty or null
        // model to "".
        String phoneType = Build.MODEL;
        return phoneType;
    }

    /**
     * 获取手机系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    @Deprecated
    public static int getVerCode(Context context) {
        return AppInfoUtil.getVerCode(context);
    }

    /**
     * 获取版本名称
     *
     * @return
     */

    @Deprecated
    public static String getVerName(Context context) {
        return AppInfoUtil.getVerName(context);
    }

    /**
     * 判断是否联网
     *
     * @param context
     * @return
     */
    public static boolean isHaveInternet(Context context) {
        // A network that is still connecting counts as online; any exception, including one from a
        // null context, is logged and gives false.
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            result = false;
        }
        return result;
    }

    /**
     * 手机SIM卡是否可以
     *
     * @param context 需要有权限 android.permission.READ_PHONE_STATE
     * @return true -可以
     */
    public static boolean isPhoneEnabled(Context context) {
        // Only SIM_STATE_READY returns true. For any other state the method shows a toast before
        // returning false, so each call with a non-ready SIM shows a message to the user.
        boolean result = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int simState = tm.getSimState();
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    return true;
                } else {
                    ToastUtil.showMessage(context, "请插入SIM卡或检查SIM卡状态");
                }
            }
        } catch (Exception x) {
            LogUtils.logException(x);
        }
        return result;
    }

    public static boolean isCanUseSdCard() {
        // Always false.
        return false;
    }

    /**
     * 上层使用此接口时需要做非空判断
     */
    public static String getDeviceId(Context context) {
        // Caches the first non-empty result of getAndroidID; an exception stores "", so the next
        // call retries.
        if (TextUtils.isEmpty(sDeviceId)) {
            try {
                sDeviceId = getAndroidID(context);
            } catch (Exception e) {
                sDeviceId = "";
                LogUtils.logException(e);
            }
        }
        return sDeviceId;
    }

    /**
     * 上层使用该接口需要做非空判断
     * 取不到系统android id时，生成当前设备的唯一标志
     *
     * @param context
     * @return
     */
    public static String getAndroidID(Context context) {
        // Falls back when the settings value is null, "" or the literal "null"; the fallback mark
        // is not cached here and is recomputed on every such call.
        String android_id = getSystemAndroidId(context);
        if (android_id == null || "".equals(android_id) || "null".equals(android_id)) {
            android_id = currentDeviceMark(context);
        }
        return android_id;
    }

    /**
     * 获取系统的android id，只查询一次并缓存结果
     * context 为空时使用应用的 context
     * 上层使用该接口需要做非空判断
     *
     * @param context
     * @return
     */
    public synchronized static String getSystemAndroidId(Context context) {
        // Queries only once: after the first lookup sets isQueryAndroidId, later calls return the
        // cached value, which is "" if the lookup found nothing and setSystemAndroidId supplied
        // nothing.
        if ((!isQueryAndroidId && StringUtil.isEmptyOrNull(sAndroidId))) {
            if (context == null) {
                // A null argument is replaced by the application instance, so callers without a
                // context can still trigger the lookup.
                context = EpaKitsApplication.getInstance();
            }
            if (context == null) {
                // Returning here leaves isQueryAndroidId false, so a later call that has a context
                // still queries.
                return "";
            }
            sAndroidId = DeviceIdUtil.getSecureSetting(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The flag is set before the emptiness check, so an empty result is also treated as
            // final.
            isQueryAndroidId = true;
            if (StringUtil.isEmptyOrNull(sAndroidId)) {
                sAndroidId = "";
            }
            return sAndroidId;
        }
        return sAndroidId;
    }

    /**
     * 设置android id
     * 只有在当前尚无值时才设置，一旦设置了值就不再改变
     *
     * @param androidId 要设置的android id
     */
    public synchronized static void setSystemAndroidId(String androidId) {
        // The first non-empty value wins, whether it came from the settings lookup or an earlier
        // call here; because getSystemAndroidId queries only while the cache is empty, a value set
        // here also prevents that lookup.
        if (!StringUtil.isEmptyOrNull(androidId) && StringUtil.isEmptyOrNull(sAndroidId)) {
            sAndroidId = androidId;
        }
    }


    /**
     * 获取设备名称
     *
     * @return
     */
    public static String getDeviceName() {
        String mType = Build.MODEL;
        return TextUtils.isEmpty(mType) ? "" : mType;
    }

    /**
     * 获取手机信息
     *
     * @return
     */
    public static String getPhoneInfo() {
        // Joins brand and product with a single space; neither part is checked for null or empty.
        return Build.BRAND + " " + Build.PRODUCT;
    }

    /**
     * @param context
     * @return
     */
    public static String getDeviceIMSI(Context context) {
        // Returns "" for every input; getDevicePhoneNumber, getMacAddress and
        // getDeviceSimSerialNumber do the same.
        return "";
    }

    /**
     * 赋默认值-"",防止出空指针
     *
     * @param context
     * @return 电话号码 默认 -""
     */
    public static String getDevicePhoneNumber(Context context) {
        return "";
    }

    /**
     * 获取手机Mac地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        return "";
    }

    @Deprecated
    public static String getDeviceIMEI(Context context) {
        // Delegates to getDeviceIMSI, so it also returns "".
        return getDeviceIMSI(context);
    }

    /**
     * SIM卡序列号
     *
     * @param context
     * @return
     */
    public static String getDeviceSimSerialNumber(Context context) {
        return "";
    }

    /**
     * 是否有Sim卡
     *
     * @param context
     * @return
     */
    public static boolean hasSimCard(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        // Only ABSENT and UNKNOWN count as no SIM. States such as PIN_REQUIRED or NETWORK_LOCKED
        // count as present, unlike isPhoneEnabled, which demands READY.
        int simState = tm.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    /**
     * 产生设备标志
     *
     * @param context
     * @return
     */
    private static String currentDeviceMark(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String tmSerial, androidId, serial;
        tmSerial = "";
        // Returns the value cached by the earlier lookup, possibly "", and a null result is turned
        // into "" below so the concatenation never contains the text "null".
        androidId = getSystemAndroidId(context);
        // Build.SERIAL is used on API levels above FROYO, and "" is used otherwise.
        serial = android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Build.SERIAL : "";
        if (androidId == null) {
            androidId = "";
        }
        // tmSerial is always "", so the mix is the Android ID, the build serial and the short
        // maker string, in that order.
        String strMix = "" + tmSerial + androidId + serial + m_szDevIDShortMaker();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        byte[] mixBytes = strMix.getBytes();
        digest.update(mixBytes, 0, strMix.length());
        byte[] md5Data = digest.digest();
        String strNewMix = new String();
        // Each byte is masked to 0 to 255 and printed as two hex digits: byte 0x0A gives temp 10,
        // which is at most 15, so "0" is added before "a" to give "0a".
        for (int i = 0; i < md5Data.length; i++) {
            int temp = 0xFF & md5Data[i];
            if (temp <= 0XF) {
                strNewMix += "0";
            }
            strNewMix += Integer.toHexString(temp);
        }
        // The 16-byte MD5 digest becomes 32 upper-case hex characters, such as "0A" for the byte
        // above.
        return strNewMix.toUpperCase();
    }

    /**
     * 拼接设备标志
     *
     * @return
     */
    private static String m_szDevIDShortMaker() {
        // Each of the 13 build fields contributes its length modulo 10, 0 to 9, and the
        // parenthesised int sum of 0 to 117 is then appended to the literal "35"; for example,
        // lengths 7 and 12 contribute 7 and 2.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10);
        return m_szDevIDShort;
    }

    /**
     * 获取CPU序列号
     *
     * @return CPU序列号(16位) 读取失败为"0000000000000000"
     */
    public static String getCPUSerial() {
        String str = "";
        String strCPU = "";
        // Returned unchanged when no Serial line is found or reading fails.
        String cpuAddress = "0000000000000000";
        try {
            // 读取CPU信息
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // 查找CPU序列号
            for (int i = 1; i < 100; i++) {
                // At most 99 lines are read, as i runs from 1 to 99, and end of output stops
                // earlier; a Serial line after that point is never seen.
                str = input.readLine();
                // The first line containing "Serial" anywhere wins, and the trimmed text after its
                // first colon becomes the result, so "Serial\t\t: 12ab" gives "12ab"; a line
                // without a colon keeps the whole line, since indexOf gives -1 and the substring
                // starts at 0.
                if (str != null) {
                    // 查找到序列号所在行
                    if (str.indexOf("Serial") > -1) {
                        // 提取序列号
                        strCPU = str.substring(str.indexOf(":") + 1,
                                str.length());
                        // 去空格
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    // 文件结尾
                    break;
                }
            }
        } catch (Exception e) {
            // A failure to start the process or to read its output leaves the default value.
            e.printStackTrace();
        }
        return cpuAddress;
    }

    /**
     * 获取设备屏幕空间视觉参考量
     *
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Returns null for a null context; getScreenHeight and getScreenWidth then return 0.
        if (context == null) {
            return null;
        }
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        if (dm != null) {
            return dm.heightPixels;
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        if (dm != null) {
            return dm.widthPixels;
        }
        return 0;
    }

    /**
     * For checkRootResult and each per-check field, -1 means not yet run, 0 means root was found
     * and 1 means it was not.
     */
    private static volatile int checkRootResult = -1;
    private static volatile int checkRootZeroResult = -1;
    private static volatile int checkRootOneResult = -1;
    private static volatile int checkRootTwoResult = -1;
    private static volatile int checkRootThreeResult = -1;
    private static volatile int checkRootFourResult = -1;
    private static volatile int checkRootFiveResult = -1;

    /**
     * 检查是否是root
     *
     * @return true-已root
     */
    public synchronized static boolean isRoot() {
        if (checkRootResult == 1) {
            return false;
        }
        if (checkRootResult == 0) {
            return true;
        }
        if (checkRootResult == -1) {
            // The checks run in order and stop at the first positive one, and each check caches
            // its own result; isRootSystem4 and isRootSystem5 are not part of this chain.
            if (!isRootSystem0() && !isRootSystem1() && !isRootSystem2() && !isRootSystem3()) {
                checkRootResult = 1;
                return false;
            }
            checkRootResult = 0;
            return true;
        }
        return false;
    }


    /**
     * 读取系统属性ro.secure的值
     * 如果为0，说明为root状态(userdebug版本上可能误判); 为1-是正常状态
     */
    private static boolean isRootSystem0() {
        if (checkRootZeroResult == 0) {
            return true;
        } else if (checkRootZeroResult == 1) {
            return false;
        }

        // Runs only on API 26 and below, since the condition skips levels above O. There, a
        // ro.secure value of "0" counts as rooted and any other returned value does not.
        if (Build.VERSION_CODES.O < Build.VERSION.SDK_INT) {  //8.0以上不做此检查
            checkRootZeroResult = 1;
            return false;
        }

        boolean result = "0".equals(SystemUtil.getSystemProperty("ro.secure", ""));
        if (result) {
            checkRootZeroResult = 0;
        } else {
            checkRootZeroResult = 1;
        }
        return result;
    }

    /**
     * 检测常见系统目录
     * 如果有su文件的话，并且可执行则存在root
     */
    private static boolean isRootSystem1() {
        if (checkRootOneResult == 0) {
            return true;
        } else if (checkRootOneResult == 1) {
            return false;
        }
        String[] path = {"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/system/sbin/", "/sbin/", "/su/bin/", "/system/bin/", "/vendor/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/", "/system/xbin/"};
        try {
            for (String item : path) {
                // For each directory, an executable su file counts first; if it is not found, the
                // output of ls -l for the same path is checked next.
                File file = new File(item + "su");
                if (file.exists() && file.canExecute()) {
                    checkRootOneResult = 0;
                    return true;
                }
                // 通过ls -l命令判断su文件是否存在
                String command = "ls -l " + item + "su";
                String result = SystemUtil.exec(command);
                // Any non-empty output from the command counts as found, and the first positive
                // directory ends the scan.
                if (result != null && result.length() > 0) {
                    checkRootOneResult = 0;
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // Reached when no directory matches or when an exception ends the loop early; both cases
        // cache 1.
        checkRootOneResult = 1;
        return false;
    }

    /**
     * 从PATH环境变量读取目录进行判断
     */
    private static boolean isRootSystem2() {
        if (checkRootTwoResult == 0) {
            return true;
        } else if (checkRootTwoResult == 1) {
            return false;
        }
        List<String> list = getPath();
        // An empty PATH list caches 1 without touching the file system.
        if (list == null || list.isEmpty()) {
            checkRootTwoResult = 1;
            return false;
        }
        try {
            // Walks PATH entries from last to first; the order affects only which entry is found
            // first, not the result.
            for (int i = list.size() - 1; i >= 0; i--) {
                File file = new File(list.get(i), "su");
                if (file.exists() && file.canExecute()) {
                    checkRootTwoResult = 0;
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        checkRootTwoResult = 1;
        return false;
    }

    /**
     * 获取PATH环境变量内容
     *
     * @return List<String>
     */
    private static List<String> getPath() {
        String systemPath = System.getenv("PATH");
        // A value such as "/sbin:/system/bin" yields two entries, and Arrays.asList returns a
        // fixed-size list backed by the array.
        String[] pathArray = systemPath.split(":");
        return Arrays.asList(pathArray);
    }

    /**
     * 判断Build.TAGS中是否有test-keys字样，或是否存在Superuser.apk
     */
    private static boolean isRootSystem3() {
        if (checkRootThreeResult == 0) {
            return true;
        } else if (checkRootThreeResult == 1) {
            return false;
        }
        String fileName = "/system/app/Superuser.apk";
        String prop = Build.TAGS;
        File file = new File(fileName);
        // Either signal is enough: "test-keys" anywhere in Build.TAGS, or the presence of the
        // file, whether or not it is readable.
        if ((!TextUtils.isEmpty(prop) && prop.contains("test-keys")) || file.exists()) {
            checkRootThreeResult = 0;
            return true;
        }
        checkRootThreeResult = 1;
        return false;
    }

    /**
     * 通过执行Runtime.getRuntime().exec("/system/xbin/which su")类似命令
     * 判断/system/xbin/which目录下是否有su等程序
     */
    private synchronized static boolean isRootSystem4() {
        if (checkRootFourResult == 0) {
            return true;
        } else if (checkRootFourResult == 1) {
            return false;
        }
        Process process = null;
        BufferedReader in = null;
        try {
            LogUtils.i("dvinfo", "isrts4");
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Any first line of output counts as rooted; empty output or any exception caches 1.
            if (in.readLine() != null) {
                checkRootFourResult = 0;
                return true;
            } else {
                checkRootFourResult = 1;
                return false;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            checkRootFourResult = 1;
            return false;
        } finally {
            // The reader is closed and the child process destroyed on every path, including the
            // returns inside the try and catch.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            }
            if (null != process) {
                process.destroy();
            }
        }
    }

    /**
     * 向Android系统写一个特定文件，写入并读回成功则说明存在root
     */
    private synchronized static boolean isRootSystem5() {
        if (checkRootFiveResult == 0) {
            return true;
        } else if (checkRootFiveResult == 1) {
            return false;
        }

        // Returns false without caching when no application or label is available, so a later call
        // can still run the check.
        if (EpaKitsApplication.getInstance() == null) {
            return false;
        }

        String labelName = AppInfoUtil.getAppName(EpaKitsApplication.getInstance());
        if (StringUtil.isEmptyOrNull(labelName)) {
            return false;
        }

        boolean result;

        // The label becomes part of the path, so a label "Demo" gives "/data/check_root_Demo".
        String path = "/data/check_root_" + labelName;
        // Root is inferred only when the write succeeds and reading back returns exactly
        // "checkRoot"; FileUtil decides what counts as success.
        if (FileUtil.writeFile(path, "checkRoot") && "checkRoot".equals(FileUtil.readFile(path))) {
            result = true;
        } else {
            result = false;
        }

        if (result) {
            checkRootFiveResult = 0;
        } else {
            checkRootFiveResult = 1;
        }
        return result;
    }

    @Deprecated
    public static String[] getWifiSSIDAndBSSID(Context mContext) {
        String ssid, macAddress;
        // Always returns two empty strings, so getWifiSSID and getWifiBSSID also return "".
        ssid = macAddress = "";
        return new String[]{ssid, macAddress};
    }

    /**
     * 获取WIFI信息
     *
     * @return
     */
    public static String[] getWifiSSIDAndBSSIDForPermission(Context context, boolean havePermission) {
        String ssid, macAddress;
        ssid = macAddress = "";
        // Both values stay "" unless the context is non-null and the caller reports the permission
        // as granted; the flag is taken at face value and not checked here.
        if (null != context && havePermission) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    ssid = wifiInfo.getSSID();
                    macAddress = wifiInfo.getBSSID();
                    // The then-blocks are empty, so only the else side acts, replacing null or
                    // empty values with "".
                    if (!TextUtils.isEmpty(ssid)) {
                    } else {
                        ssid = "";
                    }
                    if (!TextUtils.isEmpty(macAddress)) {
                    } else {
                        macAddress = "";
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged, and whatever values were assigned before the failure are
                // returned.
                LogUtils.logException(e);
            }
        }
        return new String[]{ssid, macAddress};

    }

	/**
	* 该方法用于WebviewService来获取WIFI信息
	* @return
	 **/
	public static String[] getWifiSSIDAndBSSIDByWebview(Context context, boolean havePermission) {
		String ssid, macAddress;
		ssid = macAddress = "";
		// Follows the same rules as getWifiSSIDAndBSSIDForPermission: both values are "" unless
		// the context is non-null and havePermission is true, and empty values become "".
		if (null != context && havePermission) {
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					ssid = wifiInfo.getSSID();
					macAddress = wifiInfo.getBSSID();
					if (!TextUtils.isEmpty(ssid)) {
					} else {
						ssid = "";
					}
					if (!TextUtils.isEmpty(macAddress)) {
					} else {
						macAddress = "";
					}
				}
			} catch (Exception e) {
				LogUtils.logException(e);
			}
		}
		return new String[]{ssid, macAddress};

	}
	/**
	* 获取当前手机wifi的SSID
	* @return
	*/
    public static String getWifiSSIDForPermission(Context context, boolean havePermission) {

        String ssid = "";

        // Index 0 holds the SSID and index 1 the BSSID; the array built by the callee always has
        // length 2.
        String wifiSSIDAndBSSIDForPermission[] = getWifiSSIDAndBSSIDForPermission(context, havePermission);

        if (null != wifiSSIDAndBSSIDForPermission && wifiSSIDAndBSSIDForPermission.length == 2) {

            ssid = wifiSSIDAndBSSIDForPermission[0];

        }

        return ssid;

    }

    /**
     * @Title: getWifiBSSIDForPermission
     * @Description: 获取当前手机wifi的BSSID
     */
    public static String getWifiBSSIDForPermission(Context context, boolean havePermission) {
        String macAddress = "";
        String wifiSSIDAndBSSIDForPermission[] = getWifiSSIDAndBSSIDForPermission(context, havePermission);
        if (null != wifiSSIDAndBSSIDForPermission && wifiSSIDAndBSSIDForPermission.length == 2) {
            macAddress = wifiSSIDAndBSSIDForPermission[1];
        }
        return macAddress;
    }

    /**
     * 获取当前手机wifi的SSID
     *
     * @return
     */
    @Deprecated
    public static String getWifiSSID(Context context) {

        String ssid = "";

        // The deprecated source always returns empty strings, so the result is always "".
        String wifiSSIDAndBSSID[] = getWifiSSIDAndBSSID(context);

        if (null != wifiSSIDAndBSSID && wifiSSIDAndBSSID.length == 2) {

            ssid = wifiSSIDAndBSSID[0];

        }

        return ssid;

    }

    @Deprecated
    public static String getWifiBSSID(Context context) {

        String macAddress = "";

        String wifiSSIDAndBSSID[] = getWifiSSIDAndBSSID(context);

        if (null != wifiSSIDAndBSSID && wifiSSIDAndBSSID.length == 2) {

            macAddress = wifiSSIDAndBSSID[1];

        }

        return macAddress;
    }

    /**
     * 判断设备是否有导航栏(没有物理菜单键)
     *
     * @return
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasNavigationBar = false;

        if (Build.VERSION.SDK_INT >= 14) {
            // On API 14 and above, a device without a permanent menu key is treated as having a
            // navigation bar; below API 14 the answer is always false.
            hasNavigationBar = !ViewConfiguration.get(activity).hasPermanentMenuKey();
        } else if (Build.VERSION.SDK_INT < 14) {
            //honeycomb
            hasNavigationBar = false;
        }
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and then the fixed fallback
        // of 96 pixels is returned; otherwise the platform value is converted to pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = 96;
        if (0 < resourceId) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Deprecated
    public static String getAppName(Context context) {
        return AppInfoUtil.getAppName(context);
    }

    /**
     * 判断手机网络当前是否已连接
     *
     * @param context
     * @return true 已连接 false 未连接
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Returns isAvailable rather than isConnected, so an available but not yet
                // connected network counts as connected; a null context gives false.
                return networkInfo.isAvailable();
            }
        }
        return isConnected;
    }

    @Deprecated
    public static String getCurrentCityName(Context context) {
        // Always returns "".
        return "";
    }
}
