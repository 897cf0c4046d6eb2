/*
 * Static helpers that read device and environment facts for the networking layer and UI. They
 * cover active connection and APN proxy, local IP addresses, app version, external storage and SIM
 * state, telephony identifiers, navigation-bar metrics and dp-to-pixel conversion. Device identity
 * flows getDeviceId → getAndroidID → currentDeviceMark: the secure android_id setting is used when
 * present, otherwise an MD5 over android_id, build serial and a digit string from
 * m_szDevIDShortMaker. getDeviceId, getDeviceIMSI and getDeviceSimSerialNumber cache results in
 * static fields and recompute only while the cached value is empty. Most lookups catch failures
 * and return null, 0 or an empty string instead of throwing.
 */
package com.mivaro.mobile.epa.NetworkKits.net.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.mivaro.mobile.DeviceIdUtil;
import com.mivaro.mobile.epa.NetworkKits.net.NetKitApplication;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfoUtil {

    //中国移动 CMWAP 网关的IP地址
    private static final String CM_PROXY = "10.0.0.172";
    //中国电信 CTWAP 网关的IP地址
    private static final String CT_PROXY = "10.0.0.200";

    /**
     * Returns null for a null context or a missing connectivity service, and otherwise whatever
     * the system reports, which is itself null when there is no active network.
     */
    public static NetworkInfo getActiveNetwork(Context ctx) {
        if (ctx == null) {
            return null;
        }

        ConnectivityManager conn = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return null;
        }

        return conn.getActiveNetworkInfo();
    }

    /**
     * Get the ip address,usually use Intranet IP
     * @return
     */
    public static String getLocalIpAddress(){
        // Returns the first non-loopback address in interface enumeration order. That address may
        // be IPv6, so it can look like "fe80::1%wlan0" rather than a dotted quad. Null means no
        // such address was found or enumeration failed.
        try{
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }catch (SocketException ex){
            LogUtils.e(ex);
        }

        return null;
    }
    /**
     * 获取公共ip
     * @return
     */
    public static String getHostIp() {

        // Differs from getLocalIpAddress only by also requiring the address text to be IPv4, so an
        // interface whose first address is IPv6 is passed over for a later IPv4 one.
        String hostIp = null;
        try{
            Enumeration en= NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) en.nextElement();
                Enumeration inet= nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = (InetAddress) inet.nextElement();
                    if (!ip.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {

                        return hostIp = ip.getHostAddress().toString();
                    }
                }
            }
        }catch(SocketException ex){
            LogUtils.e("WifiPreference IpAddress---error-" + ex.toString());
        }
        return hostIp;
    }

    /**
     * 获取网络连接类型
     * @param ctx
     * @return
     */
    public static String getNetType(Context ctx) {
        if (ctx == null) {
            return null;
        }

        ConnectivityManager conn = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return null;
        }

        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net == null) {
            return null;
        }

        // For a mobile connection the result is the APN from extra info, lowercased (for example
        // "CMWAP" becomes "cmwap"), or null if the APN is unknown. Any other connection returns
        // the system type name as-is, such as "WIFI".
        String typeName = net.getTypeName();

        if ("mobile".equalsIgnoreCase(typeName)) {
            String extraInfo = net.getExtraInfo();
            if (extraInfo == null) {
                return null;
            } else {
                LogUtils.d("apn",extraInfo);
                return extraInfo.toLowerCase();
            }
        } else {
            return typeName;
        }
    }

    /**
     * 获取APN代理
     * @param ctx
     * @return
     */
    public static String getApnProxy(Context ctx) {
        String proxy = null;

        if (ctx == null) {
            return null;
        }

        ConnectivityManager conn = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return null;
        }

        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net == null) {
            return null;
        }

        String typeName = net.getTypeName();

        // The APN match ignores case. cmwap, 3gwap and uniwap map to CM_PROXY and ctwap maps to
        // CT_PROXY. Any other APN, a non-mobile network, or missing network info yields null,
        // meaning no proxy.
        if ("mobile".equalsIgnoreCase(typeName)) {
            String extraInfo = net.getExtraInfo();

            if (extraInfo == null) {
                return null;
            } else {
                LogUtils.d("apn", extraInfo);

                if ("cmwap".equalsIgnoreCase(extraInfo) || "3gwap".equalsIgnoreCase(extraInfo) || "uniwap".equalsIgnoreCase(extraInfo)) {
                    proxy = CM_PROXY;
                } else if ("ctwap".equalsIgnoreCase(extraInfo)) {
                    proxy = CT_PROXY;
                }
            }
        }
        return proxy;
    }

    public static String getPhoneIMEI(Context ctx) {
       // Delegates to getDeviceId, so it returns the Android ID or its generated fallback, not a
       // telephony IMEI.
       return getDeviceId(ctx);
    }

    /**
     * 判断imei字符串是否可用：
     * （1）：字符串为null、空串或"null"时不可用
     * （2）：字符串为整数时，以是否全部由同一数字组成作为结果
     */
    private static boolean judegeEnable(String imeiStr) {
        boolean flag = true;

        if (imeiStr == null || "".equals(imeiStr) || "null".equals(imeiStr)) {
            flag = false;
        }

        if (!TextUtils.isEmpty(imeiStr)) {
            Pattern p = Pattern.compile("([\\d])\\1{1,20}");

            if (isInteger(imeiStr)) {
                flag = p.matcher(imeiStr).matches();
            }
        }

        return flag;
    }

    /**
     * True only when the whole string parses as a signed 32-bit int. "12345" and "-7" pass, while
     * an 11-digit string like "12345678901" overflows and returns false. A null input also returns
     * false, because parseInt throws NumberFormatException for null.
     */
    public static boolean isInteger(String string) {
        try {
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getPhoneType(){
        return Build.MODEL;
    }

    public static String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Any failure, including a null context or a package lookup exception, yields 0, so callers
     * cannot tell "unknown" apart from a real version code of 0.
     */
    public static int getVerCode(Context context) {
        if (context == null) {
            return 0;
        }
        int verCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return verCode;
    }

    /**
     * Returns an empty string for a null context or a lookup failure; this value feeds the
     * eppVersion request header.
     */
    public static String getVerName(Context context) {

        if (context == null) {
            return "";
        }

        String verName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return verName;
    }

    /**
     * 用于判断目前是否在插入SD卡
     *
     * @return
     */
    public static boolean isCanUseSdCard() {
        try {
            // Only the fully mounted, writable state counts; a read-only mount or a missing card
            // returns false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.e(DeviceInfoUtil.class, e);
            return false;
        }
        return false;
    }

    //判断网络
    public static boolean isHaveInternet(Context context) {
        // A null context throws inside the try and is reported as false. A network that is still
        // connecting counts as available.
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return (info != null && info.isConnectedOrConnecting());
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    // 对手机设备进行判断，主要分为三类：正常使用、关闭设备、无SIM卡
    public static boolean isPhoneEnabled(Context mContext) {
        // Below Android M an empty device ID from DeviceIdUtil rejects the phone. From M on that
        // value is forced to "" and its check is skipped, so only a SIM state of READY decides the
        // result. Any exception also returns false.
        try {
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == manager) {
                return false;
            } else {
                //sdk版本小于6.0时可以不用READ_PHONE_STATE权限来获取IMEI信息
                String imei = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? DeviceIdUtil.getDeviceId(manager) : "";
                int simState = manager.getSimState();
                //获取手机状态，TelephonyManager.SIM_STATE_READY:手机能正常使用
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && TextUtils.isEmpty(imei)) {
                    LogUtils.i("ipe", "您的机器不支持电话功能");//imei获取失败，说明设备可能不具备该功能
                    return false;
                } else if (simState != TelephonyManager.SIM_STATE_READY) {
                    LogUtils.i("ipe", "请插入SIM卡或检查SIM卡状态");//SIM卡存在问题
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Process-wide cache for getDeviceId. It is only filled with a non-empty value, so a failed
     * lookup is retried on the next call.
     */
    private static String sDeviceId;

    /**
     * 获取唯一标识(绑定标识符)
     * 获取不到，就替补吧
     */
    public static String getDeviceId(Context mContext) {
        // The context argument is not used; the ID comes from NetKitApplication's context inside
        // getAndroidID.
        if (TextUtils.isEmpty(sDeviceId)) {
            try {
                sDeviceId = getAndroidID();
            } catch (Exception e) {
                sDeviceId = "";
                LogUtils.logException(e);
            }
        }
        return sDeviceId;
    }

    /**
     * 获取AndroidID，获取不到时使用currentDeviceMark生成
     * getString(Secure.ANDROID_ID)
     */
    public static String getAndroidID() {
        String androidId = DeviceIdUtil.getSecureSetting(NetKitApplication.getContext()
                .getContentResolver(), "android_id");
        // The literal string "null" is treated as missing too, so that value falls through to the
        // generated mark.
        if (androidId == null || "".equals(androidId) || "null".equals(androidId)) {
            androidId = currentDeviceMark(NetKitApplication.getContext());
        }
        return androidId;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceName() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model))
            model = "";
        return model;
    }

    private static String sImsi;

    /**
     * 获取IMSI
     * 获取不到时返回空串
     */
    public static String getDeviceIMSI(Context mContext) {
        // On API 23 and later, a missing READ_PHONE_STATE permission gives "". Because "" is
        // retried on every call, granting the permission later takes effect without a restart. A
        // null context or a null telephony service throws inside the try and is also cached as "".
        if (TextUtils.isEmpty(sImsi)) {
            try {
                TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = "";
                if (Build.VERSION.SDK_INT >= 23) {
                    if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        imsi = manager.getSubscriberId();
                    }
                } else {
                    imsi = manager.getSubscriberId();
                }
                sImsi = TextUtils.isEmpty(imsi) ? "" : imsi;
            } catch (Exception e) {
                sImsi = "";
                LogUtils.logException(e);
            }
        }
        return sImsi;
    }

    /**
     * 已废弃，返回IMSI
     */
    @Deprecated()
    @SuppressWarnings("deprecation")
    public static String getDeviceIMEI(Context mContext) {
        return getDeviceIMSI(mContext);
    }

    private static String sSimSerialNumber;

    /**
     * 获取SIM卡序列号(SIM card serial number)
     * 获取不到时返回空串
     */
    public static String getDeviceSimSerialNumber(Context mContext) {
        // Uses the same permission gate and retry-on-empty caching as getDeviceIMSI, but for the
        // SIM serial number.
        if (TextUtils.isEmpty(sSimSerialNumber)) {
            try {
                TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                String num = "";
                if (Build.VERSION.SDK_INT >= 23) {
                    if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        num = manager.getSimSerialNumber();
                    }
                } else {
                    num = manager.getSimSerialNumber();
                }
                sSimSerialNumber = TextUtils.isEmpty(num) ? "" : num;
            } catch (Exception e) {
                sSimSerialNumber = "";
                LogUtils.logException(e);
            }
        }
        return sSimSerialNumber;
    }

    /**
     * 生成唯一设备ID的短形式
     */
    public static String m_szDevIDShortMaker() {
        // Each of 13 Build fields contributes its length modulo 10, so the sum lies between 0 and
        // 117. If every field's length ended in 5, the sum would be 65 and the result "3565". The
        // output is stable for a given build but can match across devices with similar build
        // strings.
        return "35" +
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
    }

    /**
     * 获取唯一标识(生成唯一PhoneID)
     */
    public static String currentDeviceMark(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        final String imei = DeviceIdUtil.getSecureSetting(mContext.getContentResolver(), "android_id");
        // 如果android设备更新了系统后或恢复出厂设置时，由于任何原因数据被重置，那么系统会认为是
        // 新生成的设备，就会重新生成相应的唯一标识(ANDROID_ID)。
        String tmDevice = "" + imei;
        // Build.SERIAL is included only above API level 8; older versions contribute an empty
        // segment.
        String tmSerial = (Build.VERSION.SDK_INT > 8 ? Build.SERIAL : "");
        String androidId = "" + m_szDevIDShortMaker();
        String m_szDevIDShort = tmDevice + tmSerial + androidId;
        String uniqueId = "";
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logException(e);
        }
        digest.update(m_szDevIDShort.getBytes(), 0, m_szDevIDShort.length());
        byte[] md5Data = digest.digest();
        int nLen = md5Data.length;
        String md5Str = new String("");
        // Each digest byte is made unsigned and written as two hex digits. A byte of -1 becomes
        // 255 and then "ff", and a byte of 10 becomes "0a" thanks to the zero pad. The 16-byte
        // digest therefore gives a 32-character string, uppercased on return.
        for (int c = 0; c < nLen; c++) {
            int k = md5Data[c];
            if (k < 0)
                k += 256;
            if (k <= 15)
                md5Str += "0";
            md5Str += Integer.toHexString(k);
        }
        uniqueId = md5Str.toUpperCase();
        return uniqueId;
    }

    //获取CPU的序列号
    public static String getCPUSerial() {
        String DEFAULT_SERIAL = "0000000000000000";
        String cpuAddressCmd = "cat /proc/cpuinfo";
        String addressLine = "Serial";
        String macSerial = DEFAULT_SERIAL;//默认值

        try {
            // Runs a shell read of /proc/cpuinfo and scans at most 99 lines. It returns the
            // trimmed text after the first colon of the first line containing "Serial"; a line
            // "Serial : abcd1234" gives "abcd1234". End of output, no match or any exception
            // returns DEFAULT_SERIAL.
            Process process = Runtime.getRuntime().exec(cpuAddressCmd);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            for (int i = 1; i < 100; i++) {
                line = input.readLine();

                if (line == null) {
                    return macSerial;
                }

                if (line.indexOf(addressLine) > -1) {
                    return line.substring(line.indexOf(":") + 1, line.length()).trim();
                }
            }
            return macSerial;
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }

        return macSerial;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        // On Ice Cream Sandwich and later, a device without a permanent hardware menu key is
        // reported as having an on-screen navigation bar. Earlier versions always report false.
        boolean haveNav = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? ViewConfiguration.get(context)
                .hasPermanentMenuKey() : true;
        return !haveNav;
    }

    /**
     * 获取虚拟按键栏高度
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Reads the platform's own navigation_bar_height dimension in pixels and returns 96 when
        // the resource does not exist.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else
            return 96;
    }

    /**
     * dip转换px
     */
    public static int dip2px(Context context, float dip) {
        int pixel = 0;
        if (context == null) {
            return pixel;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28. A null context returns 0.
        pixel = (int) (dip * scale + 0.5f);
        return pixel;
    }

    @Deprecated()
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context mContext) {
        String macAddress = "";
        return macAddress;
    }
}
