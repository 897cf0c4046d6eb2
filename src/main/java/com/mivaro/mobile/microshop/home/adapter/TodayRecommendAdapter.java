/*
 * A vlayout adapter for the "today recommended" commodity row, built on BaseCommodityItemAdapter,
 * which does the shared binding and calls back on item click, exposure and share. Its overrides
 * send tracking events keyed by position and then route the commodity by channel. The routing
 * checks run in a fixed order and the first match wins. A null item on click opens the full
 * recommend page with the image URL set earlier through setImageUrl.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.item.vlayout.BaseCommodityItemAdapter;
import com.mivaro.mobile.microshop.base.item.vlayout.BaseCommodityViewHolder;
import com.mivaro.mobile.microshop.base.item.vlayout.RecommendViewHolder;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityShareActivity;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

public class TodayRecommendAdapter extends BaseCommodityItemAdapter {

    private String imageUrl;
    private VirtualLayoutManager.LayoutParams layoutParams;


    /**
     * Both bind overloads go to bindRecommendItem, so either entry point hides the same views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecommendItem((RecommendViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseCommodityViewHolder holder, int position) {
        bindRecommendItem((RecommendViewHolder) holder, position);
    }

    public TodayRecommendAdapter(Context context, int itemWidth) {
        super(context, RecommendViewHolder.class);
        // The layout params are set to the given item width with wrap-content height.
        layoutParams = new VirtualLayoutManager.LayoutParams(itemWidth, VirtualLayoutManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected com.alibaba.android.vlayout.LayoutHelper getLayoutHelper() {
        // Items are laid out in a single line with a 6dp gap between them and a 10dp top margin.
        com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper(DensityUtils.dp2px(context, 6.0F));
        helper.setMarginTop(DensityUtils.dp2px(context, 10.0F));
        return helper;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.today_recommended_item;
    }

    @Override
    protected int getPriceSymbolSize() {
        return R.dimen.android_public_textsize_11sp;
    }

    @Override
    protected int getCommissionSymbolSize() {
        return R.dimen.android_public_textsize_11sp;
    }

    @Override
    protected boolean commodityNameShowLabel() {
        return false;
    }

    @Override
    protected boolean showPriceType() {
        return true;
    }

    public void bindRecommendItem(RecommendViewHolder holder, int position) {
        // Calling super avoids recursing into this class's own override; the name and
        // underline-price views are hidden only after the base class has bound them.
        super.onBindViewHolder(holder, position);
        holder.getNameView().setVisibility(View.GONE);
        holder.getUnderLinePriceView().setVisibility(View.GONE);
    }

    @Override
    protected void onItemClick(int position, CommodityItem item) {
        // The base click handling runs first; the tracking and navigation below are added on top
        // of it.
        super.onItemClick(position, item);
        // A null item sends its own click event and opens the recommend page with select 0 and the
        // stored imageUrl, which is null if setImageUrl was never called.
        if (item == null) {
            CommodityDetail2 trackEvent = new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("jinribitui").withSubtitle("gdbp").build();
            UnionStatisticsUtil.trackClick(trackEvent);
            // The cached value is set before navigating, using the same key segments as the event
            // just tracked.
            ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.jinribitui.gdbp");
            Bundle bundle = new Bundle();
            bundle.putInt("select", 0);
            bundle.putString("imageUrl", imageUrl);
            IntentNavigator intentNavigator = new IntentNavigator(context);
            intentNavigator.goToRecommend(bundle);
        } else {
            CommodityDetail2 trackEvent = new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("jinribitui").withSubtitle("sp" + Utils.formatMonthNumber(position)).withPriceText("prd").withCategory(item.getCommodityCode()).withShopName(item.getSupplierCode()).withShopId(item.getSupplierCode()).withLevelText(item.getPriceTypeCode()).build();
            UnionStatisticsUtil.trackClick(trackEvent);
            ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.jinribitui." + "sp" + Utils.formatMonthNumber(position));
            // Channel checks run in this order and only the first match navigates; an item that
            // matches none gets a commodity guide.
            if (isDouYinProduct(item)) {
                DyCommodityActivity.start(context, item.getCommodityCode(), "douyin_channel_type");
            } else if (isKuaiShouProduct(item)) {
                DyCommodityActivity.start(context, item.getCommodityCode(), "kuanshou_channel_type");
            } else if (isCarrefourCCProduct(item)) {
                IntentNavigator intentNavigator = new IntentNavigator(context);
                intentNavigator.goToCarrefourCcCommodity(item.getCommodityCode(), item.getSupplierCode(), "");
            } else if (isCarrefourBusinessSend(item)) {
                IntentNavigator intentNavigator = new IntentNavigator(context);
                intentNavigator.goToCarrefourCommodity(item.getCommodityCode(), item.getSupplierCode(), SearchPrefsUtils.getStringOrNull("store_city_code"), "", "0000000000", "", true);
            } else {
                // Price type "99" together with a non-empty pgActionId gets the share guide; every
                // other item gets the plain guide.
                if ("99".equals(item.getPriceTypeCode()) && !TextUtils.isEmpty(item.getPgActionId())) {
                    CommodityKeyUtils.showCommodityShareGuide(context, 0, item, false);
                } else {
                    CommodityKeyUtils.showCommodityGuide(context, 0, item, false);
                }
            }
        }
    }

    @Override
    protected void onItemExposure(int position, CommodityItem item) {
        // Null items return before the base exposure handling, so neither the base class nor this
        // method tracks them.
        if (item == null) {
            return;
        }
        super.onItemExposure(position, item);
        CommodityDetail2 trackEvent = new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("jinribitui").withSubtitle("sp" + Utils.formatMonthNumber(position)).withPriceText("prd").withCategory(item.getCommodityCode()).withShopName(item.getBookingNote()).withShopId(item.getSupplierCode()).withLevelText(item.getPriceTypeCode()).build();
        UnionStatisticsUtil.track(trackEvent, false);
    }

    @Override
    protected void onShareClick(int position, CommodityItem item) {
        // Null items return before the base share handling and before any tracking.
        if (item == null) {
            return;
        }
        super.onShareClick(position, item);
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("jinribitui").withSubtitle("yjfx" + Utils.formatMonthNumber(position)).withPriceText("share").withLinkUrl("4").build());
        ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.jinribitui." + "yjfx" + Utils.formatMonthNumber(position));
        // The login check only applies when the context is a SuningActivity. A logged-out user is
        // sent to login and no share starts, but the share click has already been tracked and
        // cached above.
        if (context instanceof SuningActivity) {
            // 是否登录
            if (!((SuningActivity) context).getUserService().isLogin()) {
                IntentNavigator intentNavigator = new IntentNavigator(context);
                intentNavigator.goToLogin();
                return;
            }

        }
        // These channel checks run in the same order as the click routing; anything that matches
        // none goes to ShareManager.
        if (isDouYinProduct(item)) {
            DyCommodityShareActivity.start(context, item.getCommodityCode(), "douyin_channel_type");
        } else if (isKuaiShouProduct(item)) {
            DyCommodityShareActivity.start(context, item.getCommodityCode(), "kuanshou_channel_type");
        } else if (isCarrefourCCProduct(item)) {
            IntentNavigator navigator = new IntentNavigator(context);
            navigator.goToCreateCarrefourShare(item.getCommodityCode(), item.getSupplierCode(), SearchPrefsUtils.getStringOrNull("store_city_code"),"", "", true);
        } else if (isCarrefourBusinessSend(item)) {
            IntentNavigator navigator = new IntentNavigator(context);
            navigator.goToCreateCarrefourShareFull(item.getCommodityCode(), item.getSupplierCode(), SearchPrefsUtils.getStringOrNull("store_city_code"), "", "0000000000", false, true, false);
        } else {
            ShareManager.getInstance().share(context, item);
        }
    }

    /**
     * Stores the URL that the null-item click passes to the recommend page; it should be set
     * before that click happens.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
