package com.mivaro.mobile.yunxin.ui.utils;

import com.mivaro.mobile.yunxin.groupchat.groupmember.PinyinUtils;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;

import java.util.Comparator;

/**
 * 订阅号按名称拼音排序，首字母不是英文字母的（归入 "#"）排在最后
 */
public class SubscribePinYinComparator implements Comparator<SubscriptionListEntity> {

    @Override
    public int compare(SubscriptionListEntity o1, SubscriptionListEntity o2) {
        String l1 = getGuideLetter(o1);
        String l2 = getGuideLetter(o2);
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        return getPinyin(o1).compareToIgnoreCase(getPinyin(o2));
    }

    private static String getPinyin(SubscriptionListEntity entity) {
        return entity == null ? "" : PinyinUtils.getHumpPinyin(entity.getName());
    }

    /**
     * 名称拼音的大写首字母，不是 A 到 Z 时为 "#"
     */
    public static String getGuideLetter(SubscriptionListEntity entity) {
        String pinyin = getPinyin(entity);
        if (pinyin.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
