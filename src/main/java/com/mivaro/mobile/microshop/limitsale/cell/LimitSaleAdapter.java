/*
 * A floor cell that renders one limited-time-sale commodity in the floor list and opens its detail
 * page when tapped. bindViewHolder first checks that the bound data is a LimitSaleCommodity and
 * logs an exposure through trackClick. It then fills in the image, title, tag, prices and
 * commission. A limitSaleFlag of "0" selects the upcoming layout, with a start time and an
 * attention count. A flag of "1" selects the ongoing layout, with a sold percentage. Both figures
 * come from the controller's limit-sale goods map, and a tap logs a click and passes prices, times
 * and the flag to the detail page in a Bundle.
 */
package com.mivaro.mobile.microshop.limitsale.cell;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.MyHorizontalProgressBar;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSalePreRobItem;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

public class LimitSaleAdapter extends BaseFloorCell<BaseBean> {
    /**
     * Created on the first tap and then reused for every later tap.
     */
    private IntentNavigator detailLauncher;
    private String limitSaleFlag;//限时购标志，0-即将开始，1-正在进行
    private HomeProductController productController;
    /**
     * Used only to derive the view type.
     */
    private int itemType;

    public LimitSaleAdapter(Activity activity, BaseBean bean,
                            HomeProductController productController,
                            FloorAdapter<BaseFloorCell> adapter, String limitSaleFlag, int itemType) {
        super(bean);
        this.activity = activity;
        this.itemType = itemType;
        this.adapter = adapter;
        this.limitSaleFlag = limitSaleFlag;
        this.productController = productController;
    }

    /**
     * Scales itemType so that cells with different item types report distinct view types. For
     * example, an itemType of 3 gives 3000.
     */
    @Override
    public int getViewType() {
        return 1000 * itemType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params, but does not attach the view; the
        // list attaches it itself.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_limit_sale, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // Data of any other type is not bound; the cell posts a refresh of itself instead.
        if (data != null && data instanceof LimitSaleCommodity) {
            final LimitSaleCommodity commodity = (LimitSaleCommodity)data;
            // An exposure (isClicked false) is logged on every bind for flag "0" or "1". Any other
            // flag logs nothing.
            if(TextUtils.equals(limitSaleFlag,"0")) {
                trackClick(position, commodity, false, "", "");
            }else if(TextUtils.equals(limitSaleFlag,"1")){
                trackClick(position, commodity, false, "", "");
            }
            // Wraps the item view so its child views can be looked up. A new wrapper is built on
            // every bind.
            LimitSaleViewHolder viewHolder = new LimitSaleViewHolder(holder.itemView);
            // Prefers pictureUrl and otherwise builds the URL from the commodity and supplier
            // codes. When both are empty, the image view is left untouched.
            if (!TextUtils.isEmpty(commodity.getPictureUrl()) || !TextUtils.isEmpty(commodity.getCommodityCode())) {
                String url = "";
                if(!TextUtils.isEmpty(commodity.getPictureUrl())) {
                    url = commodity.getPictureUrl();
                }else {
                    url = ImageUrlBuilder.buildImgMoreURI(commodity.getCommodityCode(), commodity.getSupplierCode(), 1, 300, "");
                }
                Meteor.with(activity).loadImage(url, viewHolder.productImage);
            }
            //标题名
            if (!TextUtils.isEmpty(commodity.getCommodityName())) {
                viewHolder.titleText.setText(commodity.getCommodityName());
            }

            //活动标签
            if (TextUtils.equals("1",commodity.getTag())) {
                viewHolder.activeImageView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.activeImageView.setVisibility(View.GONE);
            }

            //价格
            if (!TextUtils.isEmpty(commodity.getPrice())) {
                viewHolder.nowPriceText.setText(CommodityLabelSpans.buildYuanText(activity, commodity.getPrice()));
            }
            //划线价格
            if (Utils.parseDoubleSafe(commodity.getSnPrice()) <= Utils.parseDoubleSafe(commodity.getPrice())) {
                viewHolder.underlinePriceText.setText("");
            } else {
                viewHolder.underlinePriceText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(commodity.getSnPrice())) {
                    viewHolder.underlinePriceText.setText(CommodityLabelSpans.buildYuanText(activity, commodity.getSnPrice()));
                    viewHolder.underlinePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
            //赚约
            if (!TextUtils.isEmpty(commodity.getCommission()) && !commodity.getCommission().equals("0.00")) {
                viewHolder.commissionText.setText(CommodityLabelSpans.buildMakeMoneySpan(activity, commodity.getCommission(),
                        activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_16dp),
                        activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp),
                        activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_18dp),
                        ActivityCompat.getColor(activity, R.color.color_f70659)));
            } else {
                viewHolder.commissionText.setText("");
            }

            if (TextUtils.equals(limitSaleFlag,"0")) {
                //开始时间
                viewHolder.beginTimeText.setVisibility(View.VISIBLE);
                // When present, startTime must be a numeric string, because Long.parseLong throws
                // on anything else.
                if (!TextUtils.isEmpty(commodity.getStartTime())) {
                    viewHolder.beginTimeText.setText(new SpannableStringBuilder(TimeUtils.formatTime(Long.parseLong(commodity.getStartTime())))
                            .append(activity.getResources().getString(R.string.limit_sale_begin_rush_to_buy)));
                }
                viewHolder.robNowText.setVisibility(View.GONE);
                viewHolder.attentionText.setVisibility(View.VISIBLE);
                LimitSalePreRobItem item;
                //关注人数
                if (productController != null
                        && productController.getLimitSaleGoodsMap() != null) {
                    // Looks up the entry by concatenating commodity code, supplier code and
                    // promotion id. The map's keys must be built the same way, or the lookup finds
                    // nothing.
                    item = productController.getLimitSaleGoodsMap()
                            .get(commodity.getCommodityCode() + commodity.getSupplierCode() + commodity.getPromotionId());

                    // A missing entry or empty sales text both display "0" followed by the
                    // attention label.
                    if (item != null && !TextUtils.isEmpty(item.getSales())) {
                        viewHolder.attentionText.setText(new SpannableStringBuilder(item.getSales())
                                .append(activity.getResources().getString(R.string.limit_sale_attention_counts)));
                    } else {
                        viewHolder.attentionText.setText(new SpannableStringBuilder("0")
                                .append(activity.getResources().getString(R.string.limit_sale_attention_counts)));
                    }

                } else {
                    viewHolder.attentionText.setText(new SpannableStringBuilder("0")
                            .append(activity.getResources().getString(R.string.limit_sale_attention_counts)));
                }

            }else if (TextUtils.equals(limitSaleFlag,"1")){
                viewHolder.priceLayout.setVisibility(View.VISIBLE);
                viewHolder.robNowText.setVisibility(View.VISIBLE);
                LimitSalePreRobItem item;
                //销售百分比
                if (productController != null
                        && productController.getLimitSaleGoodsMap() != null) {
                    item = productController.getLimitSaleGoodsMap()
                            .get(commodity.getCommodityCode() + commodity.getSupplierCode() + commodity.getPromotionId());
                    // Progress defaults to 0 when there is no map entry, and any value at or below
                    // 0 is shown as 0. A value of 45 sets the bar to 45 out of 100 and shows 45
                    // followed by the percent string.
                    int progress = 0;
                    if (item != null) {
                        progress = item.getProgressBar();
                    }
                    if (progress <= 0) {
                        viewHolder.progressBar.setProgress(0);
                        viewHolder.percentText.setText(new SpannableStringBuilder(activity.getResources().getString(R.string.limit_sale_already_buy))
                                .append("0" + activity.getResources().getString(R.string.commodity_percent)));
                    } else {
                        viewHolder.progressBar.setProgress(progress);
                        viewHolder.percentText.setText(new SpannableStringBuilder(activity.getResources().getString(R.string.limit_sale_already_buy)
                        ).append("" + progress + activity.getResources().getString(R.string.commodity_percent)));
                    }

                } else {
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.percentText.setText(new SpannableStringBuilder(activity.getResources().getString(R.string.limit_sale_already_buy)
                    ).append("0" + activity.getResources().getString(R.string.commodity_percent)));
                }
            }

            //点击商品图片、文字、按钮前往商品详情页
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap as a click (isClicked true), under the same flag rule as the
                    // exposure.
                    if(TextUtils.equals(limitSaleFlag,"0")) {
                        trackClick(position, commodity, true, "", "");
                    }else if(TextUtils.equals(limitSaleFlag,"1")){
                        trackClick(position, commodity, true, "", "");
                    }
                    if (detailLauncher == null) {
                        detailLauncher = new IntentNavigator(activity);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", commodity.getCommodityCode());
                    bundle.putString("supplierCode", commodity.getSupplierCode());
                    // A non-empty flag is parsed with Integer.parseInt, so it must be numeric.
                    // fromFlag is set only for "0" and "1".
                    if (!TextUtils.isEmpty(limitSaleFlag)) {
                        bundle.putInt("limitSaleFlag", Integer.parseInt(limitSaleFlag));
                        if (TextUtils.equals(limitSaleFlag, "0")) {
                            bundle.putInt("fromFlag", 217);
                        } else if (TextUtils.equals(limitSaleFlag, "1")) {
                            bundle.putInt("fromFlag", 218);
                        }
                    }
                    // Each time is put into the Bundle as a long only when present, and it must be
                    // numeric to parse.
                    if(!TextUtils.isEmpty(commodity.getStartTime())) {
                        bundle.putLong("limitSaleStartTime", Long.parseLong(commodity.getStartTime()));
                    }
                    if(!TextUtils.isEmpty(commodity.getEndTime())) {
                        bundle.putLong("limitSaleEndTime", Long.parseLong(commodity.getEndTime()));
                    }
                    // The prices and commission are passed as raw strings, possibly empty or null.
                    // The position lets the detail page know which slot was tapped.
                    bundle.putString("limitSaleCommodityPrice", commodity.getPrice());
                    bundle.putString("limitSaleLinePrice", commodity.getSnPrice());
                    bundle.putString("limitCommissionPrice", commodity.getCommission());
                    bundle.putInt("position",position);
                    detailLauncher.goToCommodityNew(bundle);
                }
            });
        }else{
            // Asks the floor framework to refresh this cell when its data is not yet a commodity.
            postRefresh(this);
        }
    }

    /**
     * Builds a CommodityDetail2 as a tracking record and sends it through UnionStatisticsUtil.
     * isClicked separates a tap from an exposure. The subtitle carries the list position as text,
     * the category carries the commodity code, and both shop name and shop id carry the supplier
     * code. Every call in this class passes empty strings for channel and nId.
     */
    private void trackClick(final int position, final LimitSaleCommodity commodity, boolean isClicked,String channel, String nId) {
        CommodityDetail2 commodityDetail = new CommodityDetail2();
        commodityDetail.setPrimaryKey(channel);
        commodityDetail.setTitle(nId);
        if (commodity.isSelected()) {
            commodityDetail.setSubtitle(position + "");
        } else {
            commodityDetail.setSubtitle(position + "");
        }
        commodityDetail.setBrandName("rec");
        commodityDetail.setCategory(commodity.getCommodityCode());

        commodityDetail.setShopName(commodity.getSupplierCode());
        commodityDetail.setShopId(commodity.getSupplierCode());

        UnionStatisticsUtil.track(commodityDetail, isClicked);
    }

    @Override
    public void release() {
    }

    /**
     * Holds the item's child views. The outer class reads the private fields directly because this
     * is an inner class.
     */
    public class LimitSaleViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;

        private TextView titleText;
        private TextView beginTimeText;
        private LinearLayout priceLayout;
        private MyHorizontalProgressBar progressBar;
        private TextView percentText;
        private TextView nowPriceText;
        private TextView underlinePriceText;
        private TextView commissionText;
        private TextView attentionText;
        private TextView robNowText;
        private View activeImageView;
        private CardView outCardView;

        public LimitSaleViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_limit_sale_good);
            titleText = (TextView) itemView.findViewById(R.id.tv_limit_sale_good_title);
            beginTimeText = (TextView) itemView.findViewById(R.id.tv_limit_sale_begin_time);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_limit_sale_layout);
            progressBar = (MyHorizontalProgressBar) itemView.findViewById(R.id.progress_limit_sale);
            // A maximum of 100 lets the progress value from the goods map be used directly as a
            // percentage.
            progressBar.setMax(100);
            percentText = (TextView) itemView.findViewById(R.id.tv_limit_sale_percent);

            nowPriceText = (TextView) itemView.findViewById(R.id.tv_limit_sale_now_price);
            underlinePriceText = (TextView) itemView.findViewById(R.id.tv_limit_sale_underline_price);
            commissionText = (TextView) itemView.findViewById(R.id.tv_limit_sale_commission);

            attentionText = (TextView) itemView.findViewById(R.id.tv_limit_sale_attention);

            robNowText = (TextView) itemView.findViewById(R.id.rob_now);
            activeImageView = itemView.findViewById(R.id.image_active);
            outCardView = itemView.findViewById(R.id.out_card_view);

            // Applies the price typeface to the sale price, line price and commission texts.
            Utils.setPriceTypeface(itemView.getContext(), nowPriceText);
            Utils.setPriceTypeface(itemView.getContext(), underlinePriceText);
            Utils.setPriceTypeface(itemView.getContext(), commissionText);
            // Zero elevation removes the card's shadow.
            outCardView.setCardElevation(0.0F);
        }
    }
}
