package com.mivaro.mobile.yunxin.ui.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 聊天通用工具
 */
public class ChatUtils {

    private static final String TAG = "ChatUtils";

    /**
     * 用户已同意在移动网络下播放视频（本次进程内有效）
     */
    public static boolean mAllowPlayByMobileNetwork = false;

    /**
     * 本机 IPv4 地址，取不到时返回空串
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#getLocalIpAddress:" + e);
        }
        return "";
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyToClipBoard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * 商品价格显示：¥ 加两位小数，无法解析时原样返回
     */
    public static String getGoodsPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            return String.format(Locale.CHINA, "¥%.2f", Double.parseDouble(price.replace("¥", "").trim()));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * 群商品卡片价格：¥ 加两位小数，无法解析时返回空串
     */
    public static String getGroupGoodsPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            return String.format(Locale.CHINA, "¥%.2f", Double.parseDouble(price.replace("¥", "").trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * WiFi 下加载高清图
     */
    public static boolean isGetHighQuality(Context context) {
        return context != null && "wifi".equals(NetworkUtil.getNetType(context));
    }
}
