/*
 * Static helpers for the slider token: screen size as "width,height", the Wi-Fi IPv4 address in
 * dotted form, an uppercase MD5 hex digest, and rounding to two decimals. getWifiIp relies on the
 * private intToIp to format the raw address.
 */
package com.mivaro.mobile.login.custom.sliderbutton;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Display;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.security.MessageDigest;

/**
 * 工具类
 *
 */
public class SliderUtils {
    /**
     * 获取屏幕大小的字符串形式
     *
     * @param context Activity 上下文
     */
    public static String getScreenSize(Context context) {
        // The context must be an Activity or the cast throws ClassCastException; a 1080x1920
        // display yields "1080,1920".
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        String screenWidth = display.getWidth() + "";
        String screenHeight = display.getHeight() + "";
        String screenSize = screenWidth + "," + screenHeight;
        return screenSize;
    }

    /**
     * 将整数型的IP地址转为字符串形式
     *
     * @param ip 整数型IP地址
     */
    private static String intToIp(int ip) {
        StringBuilder ipStrBuilder = new StringBuilder();
        ipStrBuilder.append(ip & 0xFF).append('.');
        ipStrBuilder.append((ip >> 8) & 0xFF).append('.');
        ipStrBuilder.append((ip >> 16) & 0xFF).append('.');
        ipStrBuilder.append((ip >> 24) & 0xFF);
        return ipStrBuilder.toString();
    }

    /**
     * 获取某个字符串的MD5校验值
     *
     * @param str String
     * @return String
     */
    public static final String md5Hex(String str) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char strTemp[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, but masking after the shift keeps only its
                // high nibble, so 0xAB yields 'A' then 'B'. The 16 digest bytes give 32 uppercase
                // hex characters.
                strTemp[k++] = hexDigits[byte0 >>> 4 & 0xf];
                strTemp[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(strTemp);
        } catch (Exception e) {
            SuningLog.e("Exception e " + e);
            // Callers receive null when the digest cannot be produced.
            return null;
        }
    }

    /**
     * 获取当前的WiFi下的IP地址
     *
     * @param context 系统环境
     * @return ip地址
     */
    public static String getWifiIp(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            int ipAddress = 0;
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    ipAddress = wifiInfo.getIpAddress();
                }
            }
            return intToIp(ipAddress);
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * 实现对float数四舍五入保留最后两位小数函数
     */
    public static float roundTwoDecimals(Float number) {
        // Example: 3.14159 scales to 314.159, rounds to 314 and divides back to 3.14. A null
        // argument throws on unboxing.
        return Math.round(number * 100) / 100F;
    }
}
