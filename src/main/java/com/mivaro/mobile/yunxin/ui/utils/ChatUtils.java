package com.mivaro.mobile.yunxin.ui.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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

    /**
     * 选中订单（键同 OrderCardInfoEntity 的字段名）转为订单卡片；没有订单号时为 null
     */
    public static OrderCardInfoEntity getOrderCardInfo(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            OrderCardInfoEntity entity = gson.fromJson(gson.toJson(map), OrderCardInfoEntity.class);
            return entity == null || TextUtils.isEmpty(entity.getOrderNo()) ? null : entity;
        } catch (Exception e) {
            SuningLog.e("ChatUtils", "_fun#getOrderCardInfo:" + e);
            return null;
        }
    }

    /**
     * 把会话存下的草稿（"文字,时间"）放回输入框；isTalk 为 false（不可发言）时不放。返回是否有草稿
     */
    public static boolean setEditDraftText(Context context, YXUserInfo userInfo, ConversationEntity conversation,
                                           EditText editText, boolean isTalk) {
        if (context == null || userInfo == null || conversation == null || editText == null || !isTalk) {
            return false;
        }
        String draft = YunxinPreferenceUtil.getDraftText(context,
                YunxinPreferenceUtil.getMsgKey(userInfo.custNum, conversation.getChannelId(), "nosave"));
        if (TextUtils.isEmpty(draft)) {
            return false;
        }
        int comma = draft.lastIndexOf(',');
        String text = comma > 0 ? draft.substring(0, comma) : draft;
        if (TextUtils.isEmpty(text.trim())) {
            return false;
        }
        editText.setText(text);
        editText.setSelection(text.length());
        return true;
    }

    /**
     * 客服的欢迎语（收到的文字消息）
     */
    public static MsgEntity addWelcomeMessage(ConversationEntity conversation, String welcome, String custNum) {
        MsgEntity msg = createMessage(conversation, welcome, conversation == null ? "" : conversation.getContactNo(),
                0, "100", DataUtils.getStepMessageTime());
        if (msg != null) {
            msg.setTo(custNum);
        }
        return msg;
    }

    /**
     * 把排队消息按时间放回列表（列表按时间正序）
     */
    public static void resortQueueMsg(List<MsgEntity> list, MsgEntity queueMsg) {
        if (list == null || queueMsg == null) {
            return;
        }
        int index = list.size();
        while (index > 0 && list.get(index - 1) != null && list.get(index - 1).getMsgTime() > queueMsg.getMsgTime()) {
            index--;
        }
        list.add(index, queueMsg);
    }

    /**
     * 会话来源：页面给了 chatResource 时用它，订单咨询（orderconsult）为 "1"，其他为 "0"
     */
    public static String getChatResource(String comeFromPage, String chatResource) {
        if (!TextUtils.isEmpty(chatResource)) {
            return chatResource;
        }
        return "orderconsult".equals(comeFromPage) ? "1" : "0";
    }

    /**
     * 排队接入的来源：意见反馈进入为 "feedback"，否则为来源页面；带上公司编码（有时）
     */
    public static String getAccessSource(String comeFromPage, boolean isFromFeedback, String companyId) {
        String source = isFromFeedback ? "feedback" : (TextUtils.isEmpty(comeFromPage) ? "default" : comeFromPage);
        return TextUtils.isEmpty(companyId) ? source : source + "_" + companyId;
    }

    /**
     * 机器人接入时的用户类型：会话的联系人类型（"1" 为易点客）
     */
    public static String getSnUserType(ConversationEntity conversation) {
        return conversation == null || conversation.getContactType() == null ? "" : conversation.getContactType();
    }

    /**
     * 客服都不在线时的本地提示（服务端没给提示时用）
     */
    public static String getCustomerOfflineTip(Context context, String comeFromPage, boolean isCStore, boolean isSWL,
                                               ConversationEntity conversation) {
        return isCStore ? "商家客服暂时不在线，您可以先留言，客服上线后会尽快回复您。"
                : "客服暂时不在线，您可以先留言，我们会尽快回复您。";
    }

    /**
     * 超出客服服务时间时的本地提示（服务端没给提示时用）
     */
    public static String getCustomerBeyondTip(Context context, String comeFromPage, boolean isCStore, boolean isSWL,
                                              ConversationEntity conversation) {
        return isCStore ? "当前不在商家客服的服务时间内，您可以先留言，客服上班后会尽快回复您。"
                : "当前不在客服服务时间内，您可以先留言，我们会尽快回复您。";
    }

    /**
     * 会话结束：在列表末尾加一条“本次会话已结束”的提示
     */
    public static void addConFinashMsg(Context context, ConversationEntity conversation, List<MsgEntity> list) {
        if (list == null) {
            return;
        }
        MsgEntity msg = createTipMessage(conversation, "本次会话已结束", 1, "104", DataUtils.getStepMessageTime());
        if (msg != null) {
            list.add(msg);
        }
    }

    /**
     * 从商品或订单进入时，在列表中放一张咨询的商品卡片（216，带商品信息），替换之前的
     */
    public static void chatAddGoodsOrder(boolean isTransaction, List<MsgEntity> list, ProductsInfoEntity productsInfo,
                                         String comeFromPage, String chatResource) {
        if (list == null || productsInfo == null
                || (TextUtils.isEmpty(productsInfo.getPno()) && TextUtils.isEmpty(productsInfo.getGoodsUrl())
                && TextUtils.isEmpty(productsInfo.getOr()))) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) != null && list.get(i).isGoodsMsg()) {
                list.remove(i);
            }
        }
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        msg.setMsgType("216");
        msg.setMsgContent(productsInfo.getGoodsUrl());
        msg.setProductsInfo(productsInfo);
        msg.setMsgTime(DataUtils.getStepMessageTime());
        msg.setReadState(1);
        list.add(msg);
    }

    /**
     * 渠道导航消息（1000）：渠道信息中没有渠道时用默认的渠道（名称与 id 一一对应）
     */
    public static MsgEntity createChannelNavigationViewMessage(ConversationEntity conversation, ChannelBizInfoEntity bizInfo,
                                                               String custNum, String isT2, String[] defaultChannelNames,
                                                               String[] defaultChannelIds) {
        MsgEntity msg = createMessage(conversation, "", "", 1, "1000", DataUtils.getStepMessageTime());
        if (msg == null) {
            msg = new MsgEntity();
            msg.setMsgType("1000");
        }
        msg.setTo(custNum);
        if (bizInfo != null) {
            if (bizInfo.getChannelInfoEntity() == null) {
                bizInfo.setChannelInfoEntity(new ChannelInfoEntity());
            }
            List<ChannelItemEntity> items = bizInfo.getChannelInfoEntity().getChannelItemList();
            if ((items == null || items.isEmpty()) && defaultChannelNames != null && defaultChannelIds != null) {
                items = new ArrayList<>();
                for (int i = 0; i < Math.min(defaultChannelNames.length, defaultChannelIds.length); i++) {
                    ChannelItemEntity item = new ChannelItemEntity();
                    item.setChannelName(defaultChannelNames[i]);
                    item.setChannelId(defaultChannelIds[i]);
                    items.add(item);
                }
                bizInfo.getChannelInfoEntity().setChannelItemList(items);
            }
        }
        msg.setChannelBizInfoEntity(bizInfo);
        msg.setChannelNavigationShowMoreFlag("1".equals(isT2));
        return msg;
    }

    /**
     * 商品详情页链接（PC 详情页格式 detail_店铺_商品.html，随环境换域名）；没有商品编码时为空
     */
    public static String getGoodsUrl(String shopCode, String productId, boolean isCStore) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        String host;
        if ("sit".equals(SuningUrl.ENVIRONMENT)) {
            host = "productsit.shoptest.example";
        } else if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            host = "productpre.shoptest.example";
        } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            host = "productxgpre.shoptest.example";
        } else {
            host = "product.shop.example";
        }
        String vendor = TextUtils.isEmpty(shopCode) ? "" : shopCode + "_";
        return "https://" + host + "/detail_" + vendor + productId + ".html";
    }

    /**
     * 订单商品主图地址（商品图服务按店铺与商品编码）；没有商品编码时为空
     */
    public static String getOrderGoodsImageUrl(Context context, String productCode, String shopCode) {
        if (TextUtils.isEmpty(productCode) || context == null) {
            return "";
        }
        String prefix = YunxinChatConfig.getInstance(context).getChatTimelyYunXinRobotProductIconUrl();
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }
        return prefix + "/" + (TextUtils.isEmpty(shopCode) ? "" : shopCode + "/") + productCode + ".jpg";
    }

    /**
     * 本地保存的排队信息（"状态,时间,文字"），没有或不全时为 null
     */
    public static String[] getQueueInfo(Context context, YXUserInfo userInfo, ConversationEntity conversation, boolean isRefresh,
                                        List<MsgEntity> list) {
        if (context == null || userInfo == null || conversation == null) {
            return null;
        }
        String queue = YunxinPreferenceUtil.getQueueMsg(context,
                YunxinPreferenceUtil.getMsgKey(userInfo.custNum, conversation.getChannelId(), "queue"));
        if (TextUtils.isEmpty(queue)) {
            return null;
        }
        String[] parts = queue.split(",", 3);
        return parts.length >= 3 ? parts : null;
    }
}
