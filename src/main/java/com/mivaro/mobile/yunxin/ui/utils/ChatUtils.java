package com.mivaro.mobile.yunxin.ui.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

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

    /**
     * 在会话中生成一条本地消息（新的消息 id，已读，发送成功）
     *
     * @param from    发送者
     * @param direct  消息方向
     * @param msgType 消息类型
     */
    public static MsgEntity createMessage(ConversationEntity conversation, String content, String from, int direct, String msgType, long time) {
        if (conversation == null) {
            return null;
        }
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        msg.setChannelId(conversation.getChannelId());
        msg.setSubChannelId(conversation.getSubChannelId());
        msg.setChatId(conversation.getChatId());
        msg.setCompanyId(conversation.getCompanyID());
        msg.setContactNo(conversation.getContactNo());
        msg.setChatType(conversation.getChartType());
        msg.setFrom(from);
        msg.setMsgContent(content);
        msg.setMsgType(msgType);
        msg.setMsgDirect(direct);
        msg.setMsgTime(time);
        msg.setReadState(1);
        msg.setMsgStatus(0);
        return msg;
    }

    /**
     * 在会话中生成一条本地提示消息
     */
    public static MsgEntity createTipMessage(ConversationEntity conversation, String content, int direct, String msgType, long time) {
        return createMessage(conversation, content, "", direct, msgType, time);
    }
}
