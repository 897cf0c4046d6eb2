/*
 * Floor cell that renders one gift item as a goods row with image, name and a price block.
 * createViewHolder inflates the row. bindViewHolder fills it from the cell's data, logs an
 * exposure event on each bind, and logs a click event on tap; both events are tagged with a
 * one-based position taken from setPosition. bindPriceInfo either shows estimated price,
 * commission rate, commission amount and cash gift price, or a red no-promotion message, depending
 * on how the rate string compares.
 */
package com.mivaro.mobile.microshop.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.sulijin.model.GiftItemBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.text.DecimalFormat;

public class AssociationGoodsAdapter extends BaseFloorCell<GiftItemBean> {
	private Context context;

	/**
	 * Zero-based index set by the caller; tracking reports it plus one.
	 */
	private int position;

	public AssociationGoodsAdapter(Context context, GiftItemBean data) {
		super(data);
		this.context = context;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public FloorViewHolder createViewHolder(ViewGroup parent, int vieType) {
		return new AssociationGoodsHolder(
				LayoutInflater.from(context).inflate(R.layout.item_cash_gift_detail_association_goods, parent, false));
	}

	@Override
	public void bindViewHolder(FloorViewHolder holder, int position) {
		AssociationGoodsHolder associationGoodsHolder = (AssociationGoodsHolder) holder;
		// When the cell has no data, nothing is bound or tracked.
		if (data == null) {
			return;
		}
		// Loads the item image into the rounded view, with the default icon as placeholder.
		Meteor.with(context).loadImage(data.getCommodityUrl(), associationGoodsHolder.image, R.mipmap.icon_default_img);
		associationGoodsHolder.name.setText(data.getCommodityName());
		bindPriceInfo(data, associationGoodsHolder);
		// 商品展示--埋点
		CommodityDetail2 commodityDetail = new CommodityDetail2("", "", this.position+1 + "");
		UnionStatisticsUtil.track(commodityDetail, false);

		// The listener reads the field when the tap happens, so a later setPosition changes the
		// index that is reported.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommodityDetail2 commodityDetail = new CommodityDetail2("", "", AssociationGoodsAdapter.this.position + 1 + "");
				UnionStatisticsUtil.track(commodityDetail, true);
			}
		});
	}

	@Override
	public void release() {

	}

	@Override
	public int getViewType() {
		// Every instance returns the same view type.
		return 1;
	}

	static class AssociationGoodsHolder extends FloorViewHolder {
		public RoundImageView image;
		public TextView name;
		public TextView estimatePrice;
		public TextView commissionRate;
		public TextView commissionAmount;
		public TextView cashGiftPrice;

		public AssociationGoodsHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.cash_gift_association_goods_img);
			name = itemView.findViewById(R.id.cash_gift_detail_goods_name);
			estimatePrice = itemView.findViewById(R.id.cash_gift_detail_goods_estimate_price);
			commissionRate = itemView.findViewById(R.id.cash_gift_detail_goods_commission_proportion);
			commissionAmount = itemView.findViewById(R.id.cash_gift_detail_goods_estimate_commission_amount);
			cashGiftPrice = itemView.findViewById(R.id.cash_gift_detail_goods_cash_gift_price);
		}
	}

	/**
	 * A null or empty price and rate are both turned into empty strings before use. The promotion
	 * branch runs when Utils.compareNumericStrings reports the rate as greater. Otherwise the
	 * no-promotion text is shown and the three extra fields become INVISIBLE, which keeps their
	 * layout space.
	 */
	private void bindPriceInfo(GiftItemBean data, AssociationGoodsHolder holder) {
		String price = TextUtils.isEmpty(data.getCommodityPrice()) ? "" : data.getCommodityPrice();
		String rate = TextUtils.isEmpty(data.getRebateCommissionRate()) ? "" : data.getRebateCommissionRate();
		if (Utils.compareNumericStrings(rate, "") > 0) {
			String priceStr = String.format(
					context.getResources().getString(R.string.cash_gift_detail_estimate_price),
					price);
			holder.estimatePrice.setText(priceStr);
			holder.estimatePrice.setTextColor(context.getResources().getColor(R.color.color_666666));

			String commissionProportionStr = String.format(
					context.getResources().getString(R.string.cash_gift_detail_commission_proportion),
					PriceUtils.formatPrice(formatPercent(rate)));
			holder.commissionRate.setText(commissionProportionStr);

			String commissionMoneyStr = String.format(
					context.getResources().getString(R.string.cash_gift_detail_estimate_commission_amount),
					Utils.applyRate(price, rate, 2));
			holder.commissionAmount.setText(commissionMoneyStr);

			String sgmStr = data.getPerSgmValue();
			// The per-item value is subtracted from the price. An empty result clears the text. A
			// result the comparison reports as greater is shown as a yuan span. Any other result
			// shows the available-above message built from the per-item value.
			String gift = Utils.subtractScaled(price, sgmStr, 2);
			if (TextUtils.isEmpty(gift)) {
				holder.cashGiftPrice.setText(null);
			} else if (Utils.compareNumericStrings(gift, "") > 0) {
				CharSequence priceSp = CommodityLabelSpans.buildYuanSpanWithSize(
						ResourceUtils.getString(R.string.cash_price), Utils.subtractScaled(price, sgmStr, 2), R.dimen.public_text_size_11sp);
				holder.cashGiftPrice.setText(priceSp);
			} else {
				String da = Utils.addScaled(sgmStr, "", 2);
				holder.cashGiftPrice.setText(ResourceUtils.getFormattedString(R.string.above_available, da));
			}
			holder.commissionRate.setVisibility(View.VISIBLE);
			holder.commissionAmount.setVisibility(View.VISIBLE);
			holder.cashGiftPrice.setVisibility(View.VISIBLE);
		} else {
			holder.estimatePrice.setText(R.string.cash_gift_goods_no_promotion);
			holder.estimatePrice.setTextColor(context.getResources().getColor(R.color.color_ff4157));
			holder.commissionRate.setVisibility(View.INVISIBLE);
			holder.commissionAmount.setVisibility(View.INVISIBLE);
			holder.cashGiftPrice.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A string that cannot be parsed, including an empty rate, gives 0.0 instead of throwing.
	 */
	private double parsePrice(String num) {
		try {
			return Double.parseDouble(num);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	private DecimalFormat createDecimalFormat() {
		DecimalFormat decimalFormat = new DecimalFormat("");// 格式化设置
		return decimalFormat;
	}

	/**
	 * Converts a fraction string to a percentage number and formats it, so "0.5" gives 50.0 before
	 * formatting.
	 */
	private String formatPercent(String rate) {
		double v = parsePrice(rate);
		double percent = v * 100;
		DecimalFormat decimalFormat = createDecimalFormat();
		return decimalFormat.format(percent);
	}
}
