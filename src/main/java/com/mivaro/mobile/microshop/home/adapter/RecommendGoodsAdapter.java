/*
 * Lists recommended goods in a RecyclerView built on RbaseAdapter and picks one of three layouts
 * by view type, each wrapped in GoodsViewHolder. bindItem first runs the base binding and then,
 * for each position that has a commodity, sends one tracking record tagged with its 1-based slot,
 * its codes and pageSource. The holder fills the name, price, image, sales, share and coupon
 * views, gives the first three ranks their own badges, and switches visibility between the on-sale
 * and unavailable states. When showType is "2", the share area is hidden and the
 * estimated-earnings views are shown.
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

public class RecommendGoodsAdapter extends RbaseAdapter {
    /**
     * Fixed at 1 and passed to the share binding; nothing in this class changes it.
     */
    private int pageNum = 1;
    private String showType;// 展示类型，为 "2" 时显示预估收益并隐藏分享
    private String pageSource;// 统计来源

    /**
     * 设置统计来源
     */
    public void setPageSource(String pageSource) {
        // Read on each bind, so a change applies only to rows and tracking records bound
        // afterward.
        this.pageSource = pageSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecommendGoodsAdapter(Context context) {
        super(0, context);
    }

    /**
     * Types 0, 1 and 2 use the hot_sale_item, best_man_no_data and empty_data_layout layouts, all
     * with the same holder class; any other type returns null.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new GoodsViewHolder(parent, R.layout.hot_sale_item);
        } else if (viewType == 1) {
            return new GoodsViewHolder(parent, R.layout.best_man_no_data);
        } else if (viewType == 2) {
            return new GoodsViewHolder(parent, R.layout.empty_data_layout);
        }
        return null;
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        // The base binding runs first, and tracking is skipped when getCommodity returns null.
        // Position 0 is sent with subtitle sp1, and the brand field carries pageSource or "rec"
        // when pageSource is null or empty.
        super.bindItem(holder, position);
        if (getCommodity(position) != null) {
            CommodityDetail2 data = new CommodityDetail2.Builder().withPrimaryKey("aYLCxRaAaa").withTitle("sp").withSubtitle("sp" + (position + 1)).withPriceText("prd").withCategory(getCommodity(position).getCommodityCode())
                    .withShopName(getCommodity(position).getSupplierCode())
                    .withShopId(getCommodity(position).getSupplierCode())
                    .withLevelText(getCommodity(position).getOriginPriceTypeCode())
                    .withBrandName(!TextUtils.isEmpty(pageSource) ? pageSource : "rec").build();
            UnionStatisticsUtil.track(data, false);
        }
    }

    /**
     * Inner rather than static because it reads the adapter's context, showType, pageNum and
     * pageSource.
     */
    class GoodsViewHolder extends BaseHolder {
        public LinearLayout couponLayout;
        public LinearLayout newCouponLayout;
        public TextView activityText;
        private TextView couponText;
        private TextView salesText;
        private CustomRoundAngleImageView goodsImage;
        private TextView goodsName;
        private TextView earnText;
        private TextView priceText;
        private TextView priceNameText;
        private TextView noSaleText;
        private RelativeLayout estimatedLayout;

        private TextView estimatedText;

        private LinearLayout shareLayout;
        private ImageView noSaleImage;
        private final View activeImage;
        private LinearLayout topNumLayout;
        private TextView topNumText ;

        /**
         * The second argument carries the layout id chosen in createHolder and is handed to
         * BaseHolder.
         */
        public GoodsViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);

            goodsImage = (CustomRoundAngleImageView) findView(R.id.goods_image);
            goodsName = (TextView) findView(R.id.goods_name);
            couponText = (TextView) findView(R.id.tv_quan);
            earnText = (TextView) findView(R.id.tv_earn);
            salesText = (TextView) findView(R.id.tv_sales);
            priceText = (TextView) findView(R.id.tv_price);
            priceNameText = (TextView) findView(R.id.tv_price_name);
            noSaleText = (TextView) findView(R.id.tv_no_sale);
            estimatedLayout = (RelativeLayout) findView(R.id.recommend_estimated_earnings_layout);
            estimatedText = (TextView) findView(R.id.recommend_estimated_earnings_tv);
            shareLayout = (LinearLayout) findView(R.id.lay_share);
            noSaleImage = (ImageView) findView(R.id.no_sale_image);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.coupon_lay);
            newCouponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityText = (TextView) itemView.findViewById(R.id.activity_tv);
            activeImage = itemView.findViewById(R.id.image_active);
            topNumLayout = (LinearLayout) itemView.findViewById(R.id.top_num_lay);
            topNumText = (TextView) itemView.findViewById(R.id.top_num_tv);

        }

        @Override
        public void bindItemAt(CommodityItem item, int position) {

            bindPrice(goodsName, item);
            // The price comes from the extra info when it has a non-empty price string and
            // otherwise from the coupon amount. new BigDecimal throws NumberFormatException on
            // non-numeric text, so "19.90" works but a string with a currency sign does not.
            if (item.getExtraInfo() != null && !TextUtils.isEmpty(item.getExtraInfo().getPrice())) {
                BigDecimal b = new BigDecimal(item.getExtraInfo().getPrice());
                bindDecimalPrice(priceText, b);
            } else {
                bindDecimalPrice(priceText, item.getCouponAmountDecimal());
            }
            bindImage(goodsImage, item);
            bindHotSaleText(salesText, item);
            // Uses the same primary key and title as the tracking record sent in bindItem,
            // together with the fixed page number and the position.
            bindShareLayoutWithTag(earnText, shareLayout, RecommendGoodsAdapter.this.context, "aYLCxRaAaa", "sp", pageNum, position, item, pageSource);
            CommodityViews.bindTextWithTwoViews(RecommendGoodsAdapter.this.context, couponText, couponLayout, newCouponLayout, item);
            CommodityViews.bindSubtitleWithView(activityText, couponLayout, item, RecommendGoodsAdapter.this.context.getString(R.string.grade_coupon_full_reduction));
            // Made visible before showIfDiscounted is applied to it, so a recycled row does not
            // carry over a hidden state into that call.
            priceNameText.setVisibility(View.VISIBLE);
            showIfDiscounted(priceNameText, item);
            CommodityViews.setRewardVisibility(activeImage,item);

            // 展示类型为 "2" 时显示预估收益并隐藏分享
            if (TextUtils.equals(showType, "2")) {
                estimatedLayout.setVisibility(View.VISIBLE);
                estimatedText.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.INVISIBLE);

            }

            // Positions 0 to 2 get their own badge backgrounds, and every later position shares
            // hot_sale_4; the number text is formatMonthNumber of the 0-based position.
            if (position==0){
                topNumLayout.setBackgroundResource(R.mipmap.hot_sale_1);
            }else if (position==1){
                topNumLayout.setBackgroundResource(R.mipmap.hot_sale_2);
            }else if (position==2){
                topNumLayout.setBackgroundResource(R.mipmap.hot_sale_3);
            }else {
                topNumLayout.setBackgroundResource(R.mipmap.hot_sale_4);
            }
            topNumText.setText(Utils.formatMonthNumber(position));
        }

        @Override
        public void bindItem(CommodityItem item) {
            // An unavailable item shows the no-sale label and image and hides the price, sales,
            // share and estimated-earnings views. An available item hides the no-sale views and
            // shows the price again, and its share area follows showType.
            if (!isValidGoods(item)) {
                noSaleText.setText(RecommendGoodsAdapter.this.context.getResources().getString(R.string.no_sale));
                noSaleImage.setVisibility(View.VISIBLE);
                noSaleText.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.INVISIBLE);
                priceText.setVisibility(View.GONE);
                priceNameText.setVisibility(View.GONE);
                salesText.setVisibility(View.INVISIBLE);
                estimatedLayout.setVisibility(View.INVISIBLE);
                estimatedText.setVisibility(View.INVISIBLE);

            } else {
                noSaleImage.setVisibility(View.INVISIBLE);
                noSaleText.setVisibility(View.INVISIBLE);

                priceText.setVisibility(View.VISIBLE);
                priceNameText.setVisibility(View.VISIBLE);

                // 展示类型为 "2" 时隐藏分享
                if (TextUtils.equals(showType, "2")) {
                    shareLayout.setVisibility(View.INVISIBLE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                }
                priceText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bindBean(BullBoardUser bullBoardUser) {

        }

        @Override
        public void bindBeanAt(CommodityCategory bean, int position) {

        }
    }


}
