package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXBlockInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话工具
 */
public class ConversationUtils {

    /**
     * 群聊（chartType "2"）或点对点聊天（chartType "3"）
     */
    public static boolean isPointOrGroupChat(ConversationEntity conversation) {
        return conversation != null && ("2".equals(conversation.getChartType()) || "3".equals(conversation.getChartType()));
    }

    /**
     * 导航中的渠道是否就是当前会话的渠道
     */
    public static boolean checkIsSameCurConversation(ConversationEntity conversation, ChannelItemEntity channelItem) {
        return conversation != null && channelItem != null && !TextUtils.isEmpty(channelItem.getChannelId())
                && channelItem.getChannelId().equals(conversation.getChannelId());
    }

    /**
     * 会话打包为页面间传递的 map，由 getConversationFromIntentData 还原
     */
    public static HashMap<String, String> getIntentDataFromConversation(ConversationEntity conversation) {
        HashMap<String, String> map = new HashMap<>();
        if (conversation == null) {
            return map;
        }
        map.put("channelId", conversation.getChannelId());
        map.put("subChannelId", conversation.getSubChannelId());
        map.put("chatId", conversation.getChatId());
        map.put("companyId", conversation.getCompanyID());
        map.put("contactId", conversation.getContactId());
        map.put("contactNo", conversation.getContactNo());
        map.put("contactName", conversation.getContactName());
        map.put("contactUrl", conversation.getContactUrl());
        map.put("contactType", conversation.getContactType());
        map.put("chartType", conversation.getChartType());
        map.put("shopCode", conversation.getShopCode());
        map.put("selfShopCode", conversation.getSelfShopCode());
        map.put("conversationType", String.valueOf(conversation.getConversationType()));
        map.put("categoryType", String.valueOf(conversation.getCategoryType()));
        return map;
    }

    public static ConversationEntity getConversationFromIntentData(Map<String, String> map) {
        ConversationEntity conversation = new ConversationEntity();
        if (map == null) {
            return conversation;
        }
        conversation.setChannelId(map.get("channelId"));
        conversation.setSubChannelId(map.get("subChannelId"));
        conversation.setChatId(map.get("chatId"));
        conversation.setCompanyID(map.get("companyId"));
        conversation.setContactId(map.get("contactId"));
        conversation.setContactNo(map.get("contactNo"));
        conversation.setContactName(map.get("contactName"));
        conversation.setContactUrl(map.get("contactUrl"));
        conversation.setContactType(map.get("contactType"));
        conversation.setChartType(map.get("chartType"));
        conversation.setShopCode(map.get("shopCode"));
        conversation.setSelfShopCode(map.get("selfShopCode"));
        conversation.setConversationType(parseInt(map.get("conversationType")));
        conversation.setCategoryType(parseInt(map.get("categoryType")));
        return conversation;
    }

    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 列表中的会话：chatType "1" 按渠道 id 找，其他按联系人 id（及 appCode，给了时）找点对点或群会话
     */
    public static ConversationEntity getConversationByChatType(List<ConversationEntity> list, String chatType, String id,
                                                               String appCode) {
        if (list == null || TextUtils.isEmpty(id)) {
            return null;
        }
        for (ConversationEntity conversation : list) {
            if (conversation == null) {
                continue;
            }
            if ("1".equals(chatType)) {
                if (id.equals(conversation.getChannelId())) {
                    return conversation;
                }
            } else if (isPointOrGroupChat(conversation) && id.equals(conversation.getContactId())
                    && (TextUtils.isEmpty(appCode) || TextUtils.isEmpty(conversation.getAppcode())
                    || appCode.equals(conversation.getAppcode()))) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * 推送与订阅会话按信息块归并：分类属于某个块的会话并为一条块会话（conversationType 4，渠道 id 为块 id，
     * 最后一条消息取块内最新的，未读数为块内之和），不属于任何块的会话原样保留
     */
    public static List<ConversationEntity> blockConversationList(Context context, List<ConversationEntity> list) {
        List<ConversationEntity> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        Map<String, ConversationEntity> blocks = new LinkedHashMap<>();
        for (ConversationEntity conversation : list) {
            if (conversation == null) {
                continue;
            }
            String categoryId = TextUtils.isEmpty(conversation.getCategoryId())
                    ? PushUtils.unprefixPushChannelId(conversation.getChannelId()) : conversation.getCategoryId();
            String blockId = YXBlockInfo.getInstance().getBlockIdByCategoryId(context, categoryId);
            if (TextUtils.isEmpty(blockId)) {
                result.add(conversation);
                continue;
            }
            ConversationEntity blockConversation = blocks.get(blockId);
            if (blockConversation == null) {
                MsgBlockEntity block = YXBlockInfo.getInstance().getBlockInfo(context, blockId);
                if (block == null) {
                    result.add(conversation);
                    continue;
                }
                blockConversation = new ConversationEntity();
                blockConversation.setConversationType(4);
                blockConversation.setChannelId(blockId);
                blockConversation.setCategoryId(blockId);
                blockConversation.setContactName(block.getBlockName());
                blockConversation.setContactUrl(block.getBlockImage());
                blockConversation.setFloorType(block.getFloorCode());
                blockConversation.setBlockSort(block.getBlockSort());
                blockConversation.setIsSub("1".equals(block.getIsSub()) ? 1 : 0);
                blockConversation.setIsMute(block.getIsMute());
                blockConversation.setShowNum(block.getBlockReadState() == 0 ? 0 : 1);
                blocks.put(blockId, blockConversation);
                result.add(blockConversation);
            }
            blockConversation.setUnreadMsgCount(blockConversation.getUnreadMsgCount() + conversation.getUnreadMsgCount());
            MsgEntity last = conversation.getLastMsgEntity();
            if (last != null && (blockConversation.getLastMsgEntity() == null
                    || last.getMsgTime() > blockConversation.getLastMsgEntity().getMsgTime())) {
                blockConversation.setLastMsgEntity(last);
            }
        }
        return result;
    }

    /**
     * 渠道的公司类型即会话的联系人类型（"2" C 店、"3" 供应商、"9" 自营店铺）
     */
    public static String getConversationContactType(String companyType) {
        return companyType;
    }

    /**
     * 会话对应的公司类型，与 getConversationContactType 互逆；自营店铺为 "9"
     */
    public static String getConversationCompanyType(String contactType, boolean isSelfShop) {
        return isSelfShop ? "9" : contactType;
    }
}
