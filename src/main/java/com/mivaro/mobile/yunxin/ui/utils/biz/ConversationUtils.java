package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;

import java.util.HashMap;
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
}
