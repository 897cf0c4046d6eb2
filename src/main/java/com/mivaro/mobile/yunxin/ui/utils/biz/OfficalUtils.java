/*
 * Converts between the beans for official accounts and push categories by copying fields one to
 * one. It builds a SubscriptionEntity from an OfficalBlockEntity or from a PushCategoryInfoEntity,
 * and an OfficalBlockEntity from a PushCategoryInfoEntity. Subscription codes pass through
 * PushUtils.prefixPushChannelId. The block built here keeps the raw category code, so turning that
 * block into a subscription later applies the prefix once.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;

/**
 * 公众号操作
 */

public class OfficalUtils {
    /**
     * The type string is parsed with Integer.valueOf without an emptiness check, so a null, empty
     * or non-numeric type throws NumberFormatException. The argument itself must be non-null.
     */
    public static SubscriptionEntity createSubscriptionByOfficalInfo(OfficalBlockEntity offical) {
        SubscriptionEntity subscriptionInfo = new SubscriptionEntity();
        subscriptionInfo.setSubscriptionDesc(offical.getOfficalDesc());
        subscriptionInfo.setSubscriptionCode(PushUtils.prefixPushChannelId(offical.getOfficalFeedId()));
        subscriptionInfo.setSubscriptionLogo(offical.getOfficalImage());
        subscriptionInfo.setSubscriptionType(Integer.valueOf(offical.getOfficalType()));
        subscriptionInfo.setSubscriptionName(offical.getOfficalName());
        subscriptionInfo.setBgImage(offical.getBgImage());
        subscriptionInfo.setThirdPartId(offical.getThirdPartyId());
        subscriptionInfo.setShopCode(offical.getShopId());
        return subscriptionInfo;
    }

    /**
     * The type is set only when feedType is non-empty, otherwise the entity keeps its default; a
     * non-numeric value still throws NumberFormatException.
     */
    public static SubscriptionEntity createSubscriptionByPushCategoryInfo(PushCategoryInfoEntity pushCategoryType) {
        SubscriptionEntity sub = new SubscriptionEntity();
        sub.setSubscriptionDesc(pushCategoryType.getDescription());
        sub.setSubscriptionCode(PushUtils.prefixPushChannelId(pushCategoryType.getCategoryCode()));
        sub.setSubscriptionLogo(pushCategoryType.getHeadImage());
        if (!TextUtils.isEmpty(pushCategoryType.getFeedType())) {
            sub.setSubscriptionType(Integer.valueOf(pushCategoryType.getFeedType()));
        }
        sub.setBgImage(pushCategoryType.getBgImage());
        sub.setThirdPartId(pushCategoryType.getThirdPartyId());
        sub.setShopCode(pushCategoryType.getShopId());
        sub.setSubscriptionName(pushCategoryType.getName());
        return sub;
    }

    /**
     * Same mapping as createSubscriptionByPushCategoryInfo, but without the background image,
     * third-party id and shop code.
     */
    public static SubscriptionEntity createSubEntity(PushCategoryInfoEntity pushCategoryType) {
        SubscriptionEntity sub = new SubscriptionEntity();
        sub.setSubscriptionDesc(pushCategoryType.getDescription());
        sub.setSubscriptionCode(PushUtils.prefixPushChannelId(pushCategoryType.getCategoryCode()));
        sub.setSubscriptionLogo(pushCategoryType.getHeadImage());
        if (!TextUtils.isEmpty(pushCategoryType.getFeedType())) {
            sub.setSubscriptionType(Integer.valueOf(pushCategoryType.getFeedType()));
        }
        sub.setSubscriptionName(pushCategoryType.getName());
        return sub;
    }

    /**
     * The type is copied as the raw string without parsing, and the category code is stored
     * without the push channel prefix. The show count is copied here, although neither
     * subscription builder carries it.
     */
    public static OfficalBlockEntity createOfficalByPushCategoryInfo(PushCategoryInfoEntity pushCategoryType) {
        OfficalBlockEntity offical = new OfficalBlockEntity();
        offical.setOfficalType(pushCategoryType.getFeedType());
        offical.setOfficalImage(pushCategoryType.getHeadImage());
        offical.setOfficalName(pushCategoryType.getName());
        offical.setOfficalFeedId(pushCategoryType.getCategoryCode());
        offical.setOfficalDesc(pushCategoryType.getDescription());
        offical.setOfficalShowNum(pushCategoryType.getShowNum());
        offical.setBgImage(pushCategoryType.getBgImage());
        offical.setShopId(pushCategoryType.getShopId());
        offical.setThirdPartyId(pushCategoryType.getThirdPartyId());
        return offical;
    }
}
