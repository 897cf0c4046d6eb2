/*
 * Binds a list of high-commission products on top of RbaseAdapter. createItemHolder picks a layout
 * by view type. The adapter-level bindItem runs the base binding, sets each row's bottom margin
 * and sends an exposure event for rows that have a commodity. GoodsViewHolder fills in the
 * product's price, image, sales, push count, share/earn area, coupons and reward badge, or shows
 * an off-shelf state for invalid goods. When mode equals "2", the share layout is hidden and the
 * estimated-earnings view is shown instead.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.base.item.CommodityViews;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.math.BigDecimal;

/**
 * 选品中心高佣榜单适配器
 */

public class HighCommissionAdapter extends RbaseAdapter {
    /**
     * Compared only against "2"; null or any other value keeps the share layout visible for valid
     * goods.
     */
    private String mode;
    /**
     * Passed to tracking and share binding; in the exposure event an empty or null value falls
     * back to "rec".
     */
    private String sourceTag;
    /**
     * The same count is given to bindPushCount for every row.
     */
    private int pushCount;
    /**
     * Stays 1 and is passed to bindShareLayoutFull for each row.
     */
    private int trackIndex = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public HighCommissionAdapter(Context context) {
        super(0, context);
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // Type 0 is a product row, 1 is a no-data layout and 2 is an empty-data layout, all held
        // by GoodsViewHolder. Any other type returns null.
        switch (viewType) {
            case 0:
                holder = new GoodsViewHolder(parent, R.layout.high_commission_item);
                break;
            case 1:
                holder = new GoodsViewHolder(parent, R.layout.best_man_no_data);
                break;
            case 2:
                holder = new GoodsViewHolder(parent, R.layout.empty_data_layout);
                break;
        }
        return holder;
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        // The base binding runs first; only the margin and tracking are added here.
        super.bindItem(holder, position);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) layoutParams;
            // Example: with 10 items, position 9 gets a zero bottom margin and positions 0 to 8
            // get the 6hdp spacing.
            if (position == getItemCount() - 1) {
                layout.bottomMargin = 0;
            } else {
                layout.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_6hdp);
            }
            // The params are set again so the changed margin is applied.
            holder.itemView.setLayoutParams(layoutParams);
        }
        // Exposure is tracked only for rows with a commodity. The subtitle is one-based: position
        // 0 sends "sp1".
        if (getCommodity(position) != null) {
            //选品中心商品曝光
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                    .withPrimaryKey("a1j8VoAaAa")
                    .withTitle("sp")
                    .withSubtitle("sp" + (position + 1))
                    .withPriceText("prd")
                    .withCategory(getCommodity(position).getCommodityCode())
                    .withShopName(getCommodity(position).getSupplierCode())
                    .withShopId(getCommodity(position).getSupplierCode())
                    .withLevelText(getCommodity(position).getOriginPriceTypeCode())
                    .withBrandName(!TextUtils.isEmpty(sourceTag) ? sourceTag : "rec").build(), false);
        }

    }

    /**
     * One holder class serves all three view types.
     */
    class GoodsViewHolder extends BaseHolder {

        private CustomRoundAngleImageView goodsImage;       // 商品图片
        private TextView goodsNameView;                     // 商品名称
        private TextView couponTextView;                    // 优惠
        private TextView earnTextView;                      // 赚
        private TextView salesTextView;                     // 销量
        private TextView priceTextView;                     // 券后价
        private TextView priceNameTextView;                 // 券后价名称
        private TextView noSaleTextView;                    // 已下架
        private TextView estimatedEarningsView;              // 预估收益
        private LinearLayout shareLayout;                   // 赚
        private ImageView noSaleImage;                      // 已下架图标
        public LinearLayout couponLayout, newCouponLayout;
        public TextView activityTextView, superTextView;
        private final View activeImageView;
        private TextView pushCountTextView;
        private final View rewardLayout;
        private final View advanceView;
        private final LinearLayout rewardTypeLayout;
        private final TextView rewardAllowanceTextView;

        /**
         * Binds every child view once; some ids are looked up through findView and some through
         * itemView.findViewById.
         */
        public GoodsViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            goodsImage = (CustomRoundAngleImageView) findView(R.id.goods_image);
            goodsNameView = (TextView) findView(R.id.goods_name);
            couponTextView = (TextView) findView(R.id.tv_quan);
            earnTextView = (TextView) findView(R.id.tv_earn);
            salesTextView = (TextView) findView(R.id.tv_sales);
            priceTextView = (TextView) findView(R.id.tv_price);
            priceNameTextView = (TextView) findView(R.id.tv_price_name);
            noSaleTextView = (TextView) findView(R.id.tv_no_sale);
            estimatedEarningsView = (TextView) findView(R.id.recommend_estimated_earnings_tv);
            shareLayout = (LinearLayout) findView(R.id.lay_share);
            noSaleImage = (ImageView) findView(R.id.no_sale_image);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.coupon_lay);
            newCouponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityTextView = itemView.findViewById(R.id.activity_tv);
            superTextView = itemView.findViewById(R.id.super_tv);
            activeImageView = itemView.findViewById(R.id.image_active);
            pushCountTextView = itemView.findViewById(R.id.tv_push_count);
            rewardLayout = findView(R.id.reward_lay);
            advanceView = findView(R.id.tv_advance);
            rewardTypeLayout = (LinearLayout) findView(R.id.ll_reward_type);
            rewardAllowanceTextView = (TextView) findView(R.id.tv_reward_allowance);
        }

        @Override
        public void bindItem(CommodityItem item) {
            // Invalid goods switch to the off-shelf state. INVISIBLE keeps the hidden views' space
            // so the row height stays the same, while the price views use GONE and collapse.
            if (!isValidGoods(item)) {
                noSaleTextView.setText(context.getResources().getString(R.string.no_sale));
                noSaleImage.setVisibility(View.VISIBLE);
                noSaleTextView.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.INVISIBLE);
                priceTextView.setVisibility(View.GONE);
                priceNameTextView.setVisibility(View.GONE);
                salesTextView.setVisibility(View.INVISIBLE);
                couponLayout.setVisibility(View.INVISIBLE);
                pushCountTextView.setVisibility(View.INVISIBLE);
                estimatedEarningsView.setVisibility(View.INVISIBLE);
            } else {
                noSaleImage.setVisibility(View.INVISIBLE);
                noSaleTextView.setVisibility(View.INVISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
                // Mode "2" keeps the share layout hidden even for valid goods.
                if (TextUtils.equals(mode, "2")) {
                    shareLayout.setVisibility(View.INVISIBLE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                }
                priceTextView.setVisibility(View.VISIBLE);
                priceNameTextView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bindBean(BullBoardUser user) {
            // do nothing
        }

        @Override
        public void bindBeanAt(CommodityCategory item, int position) {
            // do nothing
        }

        @Override
        public void bindItemAt(CommodityItem item, int position) {
            bindPrice(goodsNameView, item);
            // A non-empty extra-info price is preferred and parsed with new BigDecimal, which
            // throws NumberFormatException on a non-numeric string. Otherwise the coupon amount is
            // shown.
            if (item.getExtraInfo() != null && !TextUtils.isEmpty(item.getExtraInfo().getPrice())) {
                BigDecimal price = new BigDecimal(item.getExtraInfo().getPrice());
                bindDecimalPrice(priceTextView, price);
            } else {
                bindDecimalPrice(priceTextView, item.getCouponAmountDecimal());
            }
            bindImage(goodsImage, item);
            bindSoldText(salesTextView, item);
            bindPushCount(pushCountTextView, item, pushCount);
            // Passes the row's tracking key, title, trackIndex, position and sourceTag so the
            // share area can report its own events.
            bindShareLayoutFull(earnTextView, shareLayout, context, "a1j8VoAaAa", "sp", trackIndex, position, item, sourceTag,true);
            CommodityViews.bindTextWithTwoViews(context, couponTextView, couponLayout, newCouponLayout, item);
            CommodityViews.bindSubtitleWithView(activityTextView, couponLayout, item, context.getString(R.string.grade_coupon_full_reduction));
            // Hidden first, so it is visible only if showSubPrice shows it for this item.
            priceNameTextView.setVisibility(View.GONE);
            showSubPrice(priceNameTextView, item);
            showCouponPrice(superTextView, item);
            CommodityViews.setRewardVisibility(activeImageView, item);
            // Comes after bindShareLayoutFull so that mode "2" overrides the share visibility that
            // call set.
            if (TextUtils.equals(mode, "2")) {
                estimatedEarningsView.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.INVISIBLE);
            }
            // Display title "1" or "2" with a non-empty subtitle replaces the coupon views with
            // the reward layout. "1" uses one background with no advance label; "2" uses another
            // background and shows the advance label. Example: subtitle "5元" gives "最高补贴5元". Any
            // other case hides the reward layout.
            if (TextUtils.equals(item.getDisplayTitle(), "1") && !TextUtils.isEmpty(item.getDisplaySubtitle())) {
                newCouponLayout.setVisibility(View.GONE);
                activityTextView.setVisibility(View.GONE);
                superTextView.setVisibility(View.GONE);
                this.rewardLayout.setVisibility(View.VISIBLE);
                this.advanceView.setVisibility(View.GONE);
                this.rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_cjdd);
                this.rewardAllowanceTextView.setText("最高补贴" + item.getDisplaySubtitle());
            } else if (TextUtils.equals(item.getDisplayTitle(), "2") && !TextUtils.isEmpty(item.getDisplaySubtitle())) {
                newCouponLayout.setVisibility(View.GONE);
                activityTextView.setVisibility(View.GONE);
                superTextView.setVisibility(View.GONE);
                this.rewardLayout.setVisibility(View.VISIBLE);
                this.advanceView.setVisibility(View.VISIBLE);
                this.rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_ddjl);
                this.rewardAllowanceTextView.setText("最高补贴" + item.getDisplaySubtitle());
            } else {
                this.rewardLayout.setVisibility(View.GONE);
                this.advanceView.setVisibility(View.GONE);
            }
        }

    }

}
