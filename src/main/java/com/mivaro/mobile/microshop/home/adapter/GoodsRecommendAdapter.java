/*
 * Binds product rows for a RecyclerView list, picking the row layout from the view type and
 * listMode, and sends an exposure tracking event for each bound product. The adapter's bindItem
 * builds the tracking record, and GoodsViewHolder fills the row's views from a CommodityItem.
 * pageSource, channel, categoryIndex and layoutMode are shared between the adapter and its
 * holders, so the setters must run before rows are bound. layoutMode "2" shows the
 * estimated-earnings block and hides the share block. Invalid goods get a no-sale state in
 * bindItem instead.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.item.CommodityViews;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;

public class GoodsRecommendAdapter extends RbaseAdapter {

	/**
	 * 1 picks the recommended_item layout and the good-rate view; any other value picks
	 * rankgoods_item and the reward block in bindItemAt.
	 */
	private int listMode = 1;
	/**
	 * Chooses which tracking record bindItem builds, and is passed on to bindShareLayout.
	 */
	private String pageSource;
	/**
	 * Goes into the non-matching tracking title, for example 3 gives "leimu3", and is passed to
	 * bindShareLayout.
	 */
	private int categoryIndex = 1;
	private String channel;
	/**
	 * Only the value "2" changes binding: the share block stays invisible and the
	 * estimated-earnings block is shown.
	 */
	private String layoutMode;

	public GoodsRecommendAdapter(Context context, int listMode) {
		super(0, context);
		this.listMode = listMode;
	}

	/**
	 * View type 0 is a product row whose layout depends on listMode, and 1 and 2 use the two other
	 * layouts. Any other type returns null, so getItemViewType must only produce 0, 1 or 2.
	 */
	public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			if (listMode == 1) {
				return new GoodsViewHolder(parent, R.layout.recommended_item);
			} else {
				return new GoodsViewHolder(parent, R.layout.rankgoods_item);
			}
		} else if(viewType == 1) {
			return new GoodsViewHolder(parent, R.layout.tk_carre_four_com_no_data);
		} else if(viewType == 2) {
			return new GoodsViewHolder(parent, R.layout.empty_data_layout);
		}

		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// All holder creation goes through createItemHolder, so the layout choice lives in one
		// place.
		return createItemHolder(parent, viewType);
	}

	/**
	 * Binds through the superclass first, then sends one exposure event per bound position that
	 * has a product.
	 */
	@Override
	public void bindItem(BaseHolder holder, int position) {
		super.bindItem(holder, position);
		// Positions without a product, such as the empty-state rows, send no tracking event.
		if (getCommodity(position) != null) {
			CommodityDetail2.Builder builder;
			// The matching page source also records the origin price type code as the level text,
			// and the other branch uses the category index as the title.
			if ("atLkuNaaAA".equals(pageSource)) {
				// 子主题埋点 一级埋点 + pi + [模块]
				builder = new CommodityDetail2.Builder()
						.withPrimaryKey(pageSource).withTitle("sp").withSubtitle
								("sp" + Utils.formatMonthNumber(position)).withPriceText("prd")
						.withCategory(getCommodity(position).getCommodityCode())
						.withShopName(getCommodity(position).getSupplierCode())
						.withShopId(getCommodity(position).getSupplierCode())
						.withLevelText(getCommodity(position).getOriginPriceTypeCode());
			} else {
				// 类目商品曝光埋点 一级埋点 + pi + [模块]
				builder = new CommodityDetail2.Builder()
						.withPrimaryKey(pageSource).withTitle("leimu" + categoryIndex).withSubtitle
								("sp" + Utils.formatMonthNumber(position)).withPriceText("prd")
						.withCategory(getCommodity(position).getCommodityCode())
						.withShopName(getCommodity(position).getSupplierCode())
						.withShopId(getCommodity(position).getSupplierCode());
			}
			// Sends the event built for this position. Rebinding the same position, for example
			// after scrolling back, sends it again.
			UnionStatisticsUtil.track(builder.build(), false);
		}
	}

	/**
	 * Looks up every view once when the holder is created. estimatedLayout and estimatedText are
	 * null-checked before use, unlike the other views.
	 */
	class GoodsViewHolder extends BaseHolder {
		private CustomRoundAngleImageView goodsImage = (CustomRoundAngleImageView) findView(R.id.goods_image);
		private TextView goodsName = (TextView) findView(R.id.goods_name);
		private TextView couponText = (TextView) findView(R.id.tv_quan);
		private TextView earnText = (TextView) findView(R.id.tv_earn);
		private TextView salesText = (TextView) findView(R.id.tv_sales);
		public TextView goodRateText = (TextView) findView(R.id.shop_item_goods_goodrate);
		private TextView priceText = (TextView) findView(R.id.tv_price);
		private TextView priceNameText = (TextView) findView(R.id.tv_price_name);
		private TextView noSaleText = (TextView) findView(R.id.tv_no_sale);
		// 预估收益 相关View
		private RelativeLayout estimatedLayout = (RelativeLayout) findView(R.id.recommend_estimated_earnings_layout);
		private TextView estimatedText = (TextView) findView(R.id.recommend_estimated_earnings_tv);

		private final View activeImage = itemView.findViewById(R.id.image_active);
		private LinearLayout shareLayout = (LinearLayout) findView(R.id.lay_share);
		private ImageView noSaleImage = (ImageView) findView(R.id.no_sale_image);
		public LinearLayout newCouponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
		public TextView activityText = (TextView) itemView.findViewById(R.id.activity_tv);
		//*是否超级返
		public TextView superText = (TextView) itemView.findViewById(R.id.super_tv);
		private final View rewardLayout = findView(R.id.reward_lay);
		private final View advanceText = findView(R.id.tv_advance);
		private final LinearLayout rewardTypeLayout = (LinearLayout) findView(R.id.ll_reward_type);
		private final TextView rewardAllowanceText =(TextView) findView(R.id.tv_reward_allowance);


		public GoodsViewHolder(ViewGroup parent, int layoutId) {
			super(parent, layoutId);
		}

		@Override
		public void bindBean(final BullBoardUser user) {
		}

		@Override
		public void bindBeanAt(final CommodityCategory category, final int pos) {
		}

		/**
		 * The shared steps run first. The listMode branch and the layoutMode check then override
		 * some visibilities, so their order matters.
		 */
		@Override
		public void bindItemAt(final CommodityItem commodity, final int pos) {
			// 根据返回数据处理商品名称
			bindPrice(goodsName, commodity);

			// 商品采销价
			if (commodity.getExtraInfo() != null && !TextUtils.isEmpty(commodity
					.getExtraInfo().getPrice())) {
				// Uses the extra-info price when it is a non-empty string. A string that is not a
				// number throws NumberFormatException here.
				BigDecimal goodsPrice = new BigDecimal(commodity.getExtraInfo()
						.getPrice());
				bindDecimalPrice(priceText, goodsPrice);
			} else {
				bindDecimalPrice(priceText, commodity.getCouponAmountDecimal());
			}
			bindImage(goodsImage, commodity);

			// 已售数量
			bindSalesText(salesText, commodity);
			// 分享赚
			bindShareLayout(earnText, shareLayout, context, pageSource, channel,
					categoryIndex, pos, commodity);

			// The coupon and subtitle views are set for every product, before the rank-list branch
			// may hide them again.
			CommodityViews
					.bindVisibleText(context, couponText, newCouponLayout, commodity);
			CommodityViews.bindSubtitleText(activityText, commodity, context.getString(R
					.string.grade_coupon_full_reduction));
			showCouponPrice(superText, commodity);
			// Shows the good rate in recommend mode. In rank mode the reward block is handled
			// instead.
			if (listMode == 1){
				CommodityViews.bindGoodRate(context, goodRateText, commodity.getActivityInfo());
			} else {
				// Display title "1" or "2" with a non-empty subtitle replaces the coupon, activity
				// and super views with the reward block. Only "2" also shows the advance label.
				// Any other value hides the reward block and leaves the other views as set above.
				if (TextUtils.equals(commodity.getDisplayTitle(), "1")
						&& !TextUtils.isEmpty(commodity.getDisplaySubtitle())){
					newCouponLayout.setVisibility(View.GONE);
					activityText.setVisibility(View.GONE);
					superText.setVisibility(View.GONE);
					rewardLayout.setVisibility(View.VISIBLE);
					advanceText.setVisibility(View.GONE);
					rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_cjdd);
					rewardAllowanceText.setText("最高补贴" + commodity.getDisplaySubtitle());
				} else if (TextUtils.equals(commodity.getDisplayTitle(), "2")
						&& !TextUtils.isEmpty(commodity.getDisplaySubtitle())){
					newCouponLayout.setVisibility(View.GONE);
					activityText.setVisibility(View.GONE);
					superText.setVisibility(View.GONE);
					rewardLayout.setVisibility(View.VISIBLE);
					advanceText.setVisibility(View.VISIBLE);
					rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_ddjl);
					rewardAllowanceText.setText("最高补贴" + commodity.getDisplaySubtitle());
				} else {
					rewardLayout.setVisibility(View.GONE);
					advanceText.setVisibility(View.GONE);
				}
			}
			// Runs in both modes, after the branch, so the image_active view does not depend on
			// listMode.
			CommodityViews.setRewardVisibility(activeImage, commodity);

			// 布局模式为2时隐藏分享赚，显示预估收益
			if (TextUtils.equals(layoutMode, "2")) {
				// The estimated-earnings views may be absent from the inflated layout, hence the
				// null checks.
				if (estimatedLayout != null) {
					estimatedLayout.setVisibility(View.VISIBLE);
				}

				if (estimatedText != null) {
					estimatedText.setVisibility(View.VISIBLE);
				}
				// INVISIBLE rather than GONE keeps the share block's space, so the row layout does
				// not shift.
				shareLayout.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Switches the row between the no-sale state and the normal state. Both branches set the
		 * same views, which resets a recycled holder.
		 */
		@Override
		public void bindItem(final CommodityItem commodity) {
			if (!isValidGoods(commodity)) {
				String text = context.getResources().getString(R.string.no_sale);
				noSaleText.setText(text);
				noSaleImage.setVisibility(View.VISIBLE);
				noSaleText.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.INVISIBLE);
				priceText.setVisibility(View.GONE);
				priceNameText.setVisibility(View.GONE);
				if (estimatedLayout != null) {
					estimatedLayout.setVisibility(View.INVISIBLE);
				}
				if (estimatedText != null) {
					estimatedText.setVisibility(View.INVISIBLE);
				}
			} else {
				noSaleImage.setVisibility(View.INVISIBLE);
				noSaleText.setVisibility(View.INVISIBLE);

				// Keeps the share block hidden in layout mode "2", matching bindItemAt, even for
				// valid goods.
				if (TextUtils.equals(layoutMode, "2")) {
					shareLayout.setVisibility(View.INVISIBLE);
				} else {
					shareLayout.setVisibility(View.VISIBLE);
				}

				priceText.setVisibility(View.VISIBLE);
				priceNameText.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Read at bind time, so call this before the list is bound.
	 */
	public void setPageSource(String pageSource) {
		this.pageSource = pageSource;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setLayoutMode(String layoutMode) {
		this.layoutMode = layoutMode;
	}

	public void setCategoryIndex(int categoryIndex) {
		this.categoryIndex = categoryIndex;
	}
}
