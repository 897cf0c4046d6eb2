/*
 * Shows paged product search results from two channels, telling them apart by each CommodityInfo's
 * channel string. convert wraps each row in a ShopGoodsViewHolder and fills it through bindItem.
 * It records an exposure through reportItemClick and attaches a click handler that reports a click
 * and opens the product detail screen. bindItem also sets up a share button that requires login
 * and opens the share screen for the same channel. Once a row is bound, an optional
 * IViewBindCallback gets the row position and the item count. The constructor registers a layout
 * for the empty state, which convertSpecial makes visible.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.adapter2.PagingRecyclerAdapter;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityShareActivity;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.home.holder.ShopGoodsViewHolder;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.List;

/**
 * @ClassName DouYinSearchResultAdapter
 * @Description 抖音、快手搜索结果Adapter
 */
public class DouYinSearchResultAdapter extends PagingRecyclerAdapter<CommodityInfo> implements SuningNetTask.OnResultListener {


    /**
     * Both fields hold the same object passed to the constructor. One is typed as a plain Activity
     * for resources and navigation, the other keeps the SuningActivity type for login checks.
     */
    private Activity activity;
    private SuningActivity suningActivity;


    private IViewBindCallback viewBindCallback;

    public void setViewBindCallback(IViewBindCallback viewBindCallback) {
        this.viewBindCallback = viewBindCallback;
    }

    /**
     * If load data complete, I will bind data completed.
     */
    public static interface IViewBindCallback {
        public void onBindCompleted(int pos, int size);
    }


    public DouYinSearchResultAdapter(SuningActivity activity, List<CommodityInfo> data) {
        super(data, R.layout.item_home_and_tab_product_douyin);
        this.activity = activity;
        this.suningActivity = activity;
        showEmptyViewLayout(R.layout.search_result_view_empty);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CommodityInfo resultsBean) {

        if (resultsBean == null) {
            return;
        }

        // Taken at bind time and captured by the click listener below. A click therefore reports
        // the position the row had when it was last bound.
        int pos = getPosition(holder);

        // A new ShopGoodsViewHolder wraps the same item view on every bind.
        ShopGoodsViewHolder viewHolder = new ShopGoodsViewHolder(holder.itemView);
        bindItem(resultsBean, viewHolder);
        // Every bind counts as an exposure (click false), so rebinding a row reports it again.
        reportItemClick(pos, false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportItemClick(pos, true);
                // Channels other than the two recognized strings report the click but open
                // nothing.
                if (TextUtils.equals(resultsBean.getChannel(), "douyin")) {
                    DyCommodityActivity.start(activity, resultsBean.getProductId(), "douyin_channel_type");
                } else if (TextUtils.equals(resultsBean.getChannel(), "kuaishou")) {
                    DyCommodityActivity.start(activity, resultsBean.getProductId(), "kuanshou_channel_type");
                }

            }
        });

        // Forces every result row to full width and a fixed height from a dimension resource,
        // replacing whatever layout params the row had.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp));
        holder.itemView.setLayoutParams(rlp);


        // Called after each bind with the adapter's getItemCount, so callers can react when a
        // position near the end has been shown.
        if (viewBindCallback != null) {
            viewBindCallback.onBindCompleted(pos, getItemCount());
        }

    }

    /**
     * Overwritten on every report; it holds only the most recent tracking bean.
     */
    private CommodityDetail2 statisticsBean;

    public void reportItemClick(int pos, boolean click) {
        int index = pos + 1;
        // Subtitles are 1-based and padded to two digits. Position 0 gives "sssp01", position 11
        // gives "sssp12". An unknown position (-1) gives index 0 and "sssp00".
        String subTitle = index < 10 ? "sssp0" + index : "sssp" + index;
        statisticsBean = new CommodityDetail2.Builder().withPrimaryKey("bcP8emAAaA").withTitle("sssplb").withSubtitle(subTitle).build();
        UnionStatisticsUtil.track(statisticsBean, click);
    }


    /**
     * Treated as logged out when the activity provides no UserService.
     */
    public boolean isLogin(SuningActivity suningActivity) {
        UserService userService = suningActivity.getUserService();
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
    }

    private void bindItem(final CommodityInfo commodityInfo, ShopGoodsViewHolder holder) {
        if (commodityInfo == null || holder == null) {
            return;
        }

        Meteor.with(activity).loadImage(commodityInfo.getCover(), holder.goodsImage);

        // An unrecognized channel leaves the icon and price label as they were, which on a
        // recycled row is whatever the last bind set.
        if (TextUtils.equals(commodityInfo.getChannel(), "douyin")) {
            holder.iconImage.setBackgroundResource(R.mipmap.icon_douyin_douyin);
            holder.priceNameText.setText("抖音价");
        } else if (TextUtils.equals(commodityInfo.getChannel(), "kuaishou")) {
            holder.iconImage.setBackgroundResource(R.mipmap.icon_kuaishou_kuaishou);
            holder.priceNameText.setText("快手价");
        }

        holder.titleText.setText("      " + commodityInfo.getTitle());

        // The earned text is blank when the fee is empty or exactly "0.00". Any other string, "0"
        // included, is formatted as a yuan amount.
        if (!TextUtils.isEmpty(commodityInfo.getCosFee()) && !commodityInfo.getCosFee().equals("0.00")) {
            holder.earnedText.setText(CommodityLabelSpans.buildYuanSizedText(activity, commodityInfo.getCosFee(), R.dimen.android_public_textsize_10sp));
        } else {
            holder.earnedText.setText("");
        }

        holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(commodityInfo.getSales(), activity));

        // A non-empty coupon price wins over the list price.
        String price = !TextUtils.isEmpty(commodityInfo.getCouponPrice()) ? commodityInfo.getCouponPrice() : commodityInfo.getPrice();

        holder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, price, R.dimen.android_public_textsize_10sp));

        Utils.setTextWithLimit(holder.shopText, commodityInfo.getShopName(), 8);

        // The share button depends on the numeric value, not on the string. Both "0" and an
        // unparseable fee parse to 0 and hide it. INVISIBLE keeps the button's space in the
        // layout.
        if (!TextUtils.isEmpty(commodityInfo.getCosFee()) && parsePrice(commodityInfo.getCosFee()).floatValue() != 0) {
            holder.shareLayout.setVisibility(View.VISIBLE);
        } else {
            holder.shareLayout.setVisibility(View.INVISIBLE);
        }

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login and no share screen opens; the tap
                // must be repeated after logging in.
                if (!isLogin(suningActivity)) {
                    IntentNavigator intentNavigator = new IntentNavigator(suningActivity);
                    intentNavigator.goToLogin();
                    return;
                }

                if (TextUtils.equals(commodityInfo.getChannel(), "douyin")) {
                    DyCommodityShareActivity.start(activity, commodityInfo.getProductId(), "douyin_channel_type");
                } else if (TextUtils.equals(commodityInfo.getChannel(), "kuaishou")) {
                    DyCommodityShareActivity.start(activity, commodityInfo.getProductId(), "kuanshou_channel_type");
                }


            }
        });
    }

    /**
     * Returns 0 for text that Float cannot parse. The caller checks for an empty string first, so
     * null never reaches parseFloat.
     */
    private Float parsePrice(String earnedText) {
        float value = 0;
        try {
            value = Float.parseFloat(earnedText);
        } catch (NumberFormatException nfe) {

        }

        return value;
    }


    @Override
    protected void convertSpecial(BaseViewHolder holder) {
        super.convertSpecial(holder);
        // Makes the empty-result layout registered in the constructor visible when the special
        // view is bound.
        ViewUtils2.setVisibility(holder.findView(R.id.layout_search_empty), View.VISIBLE);
    }

    /**
     * Navigation happens in the click listener that convert attaches to each item view, so this
     * hook does nothing.
     */
    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected void onItemChildClick(RecyclerView.ViewHolder holder, View view) {
        super.onItemChildClick(holder, view);

    }

    private int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

    }
}
