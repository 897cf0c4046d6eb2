/*
 * Renders ranking cards, each with a category title, a "more" link and up to three commodity
 * slots, and reports impression and click events for the card and its slots. createHolder picks
 * one of three layouts by view type, all wrapped in GoodsViewHolder. bindBeanAt fills the card and
 * calls bindGoods once for each non-null commodity at index 0 to 2. tabType, channelCode and
 * itemWidth come from setters and are read at bind time; tabType and channelCode are also read
 * again inside click listeners when a tap happens. tabType 1 maps to the tab code "jxtab", and any
 * other value maps to "tab" followed by the number.
 */
package com.mivaro.mobile.microshop.hotsale.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.item.CommodityViews;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.adapter.RbaseAdapter;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.math.BigDecimal;

public class HotSaleGoodsAdapter extends RbaseAdapter {

    /**
     * Stays 1 in this class and is passed unchanged to bindShareLayoutWithTag for every slot.
     */
    private int rankIndex = 1;
    /**
     * Picks the tab code used in events: 1 gives "jxtab", and 2 gives "tab2".
     */
    private int tabType;
    /**
     * Primary key of every impression and click event this adapter reports.
     */
    private String channelCode;
    private String viewMode;
    /**
     * Pixel size of each slot's square image; a slot is this wide plus 1dp. Left at 0, images get
     * zero size and slots are only 1dp wide.
     */
    private int itemWidth;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HotSaleGoodsAdapter(Context context) {
        super(0, context);
    }

    /**
     * View type 0 is the card layout, and 1 and 2 are other layouts wrapped in the same holder
     * class. Any other type returns null.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new GoodsViewHolder(parent, R.layout.hot_sale_recommended_item);
        } else if (viewType == 1) {
            return new GoodsViewHolder(parent, R.layout.best_man_no_data);
        } else if (viewType == 2) {
            return new GoodsViewHolder(parent, R.layout.empty_data_layout);
        }
        return null;
    }

    @Override
    public void bindItem(BaseHolder holder, int position) {
        super.bindItem(holder, position);
    }

    /**
     * The click listeners read this field when tapped, not when bound, so changing it later also
     * changes the events from rows already on screen.
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Holds three parallel view sets for the card's slots; the suffix 1, 2 or 3 matches commodity
     * index 0, 1 or 2.
     */
    class GoodsViewHolder extends BaseHolder {
        private ConstraintLayout itemLayout1;
        private ConstraintLayout itemLayout2;
        private ConstraintLayout itemLayout3;
        private CustomRoundAngleImageView image1;
        private CustomRoundAngleImageView image2;
        private CustomRoundAngleImageView image3;
        private TextView titleView;
        private LinearLayout moreLayout;
        private TextView goodsNameView1;
        private TextView goodsNameView2;
        private TextView goodsNameView3;
        private TextView couponView1;
        private TextView couponView2;
        private TextView couponView3;
        private TextView earnView1;
        private TextView earnView2;
        private TextView earnView3;
        private TextView salesView1;
        private TextView salesView2;
        private TextView salesView3;
        private TextView priceView1;
        private TextView priceView2;
        private TextView priceView3;
        private TextView priceNameView1;
        private TextView priceNameView2;
        private TextView priceNameView3;
        private TextView noSaleView1;
        private TextView noSaleView2;
        private TextView noSaleView3;
        public LinearLayout couponLayout1;
        public LinearLayout couponLayout2;
        public LinearLayout couponLayout3;
        private LinearLayout earnLayout1;
        private LinearLayout earnLayout2;
        private LinearLayout earnLayout3;
        private ImageView noSaleImage1;
        private ImageView noSaleImage2;
        private ImageView noSaleImage3;
        public TextView activityView1;
        public TextView activityView2;
        public TextView activityView3;
        private final View activeMark1;
        private final View activeMark2;
        private final View activeMark3;

        public GoodsViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            itemLayout1 = (ConstraintLayout) findView(com.mivaro.mobile.microshop.R.id.data_clay);
            itemLayout2 = (ConstraintLayout) findView(com.mivaro.mobile.microshop.R.id.data_clay2);
            itemLayout3 = (ConstraintLayout) findView(com.mivaro.mobile.microshop.R.id.data_clay3);
            image1 = (CustomRoundAngleImageView) findView(com.mivaro.mobile.microshop.R.id.goods_image);
            image2 = (CustomRoundAngleImageView) findView(com.mivaro.mobile.microshop.R.id.goods_image2);
            image3 = (CustomRoundAngleImageView) findView(com.mivaro.mobile.microshop.R.id.goods_image3);
            titleView = (TextView) findView(com.mivaro.mobile.microshop.R.id.title_tv);
            moreLayout = (LinearLayout) findView(com.mivaro.mobile.microshop.R.id.more_lay);

            goodsNameView1 = (TextView) findView(com.mivaro.mobile.microshop.R.id.goods_name);
            goodsNameView2 = (TextView) findView(com.mivaro.mobile.microshop.R.id.goods_name2);
            goodsNameView3 = (TextView) findView(com.mivaro.mobile.microshop.R.id.goods_name3);
            couponView1 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_quan);
            couponView2 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_quan2);
            couponView3 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_quan3);
            earnView1 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_earn);
            earnView2 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_earn2);
            earnView3 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_earn3);
            salesView1 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_sales);
            salesView2 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_sales2);
            salesView3 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_sales3);
            priceView1 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_price);
            priceView2 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_price2);
            priceView3 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_price3);
            priceNameView1 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_price_name);
            priceNameView2 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_price_name2);
            priceNameView3 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_price_name3);
            noSaleView1 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_no_sale);
            noSaleView2 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_no_sale2);
            noSaleView3 = (TextView) findView(com.mivaro.mobile.microshop.R.id.tv_no_sale3);
            earnLayout1 = (LinearLayout) findView(com.mivaro.mobile.microshop.R.id.earnLayout);
            earnLayout2 = (LinearLayout) findView(com.mivaro.mobile.microshop.R.id.earnLayout2);
            earnLayout3 = (LinearLayout) findView(com.mivaro.mobile.microshop.R.id.earnLayout3);
            noSaleImage1 = (ImageView) findView(com.mivaro.mobile.microshop.R.id.no_sale_image);
            noSaleImage2 = (ImageView) findView(com.mivaro.mobile.microshop.R.id.no_sale_image2);
            noSaleImage3 = (ImageView) findView(com.mivaro.mobile.microshop.R.id.no_sale_image3);
            couponLayout1 = (LinearLayout) itemView.findViewById(com.mivaro.mobile.microshop.R.id.new_coupon_lay);
            couponLayout2 = (LinearLayout) itemView.findViewById(com.mivaro.mobile.microshop.R.id.new_coupon_lay2);
            couponLayout3 = (LinearLayout) itemView.findViewById(com.mivaro.mobile.microshop.R.id.new_coupon_lay3);
            activityView1 = (TextView) itemView.findViewById(R.id.activity_tv);
            activityView2 = (TextView) itemView.findViewById(R.id.activity_tv2);
            activityView3 = (TextView) itemView.findViewById(R.id.activity_tv3);
            activeMark1 = itemView.findViewById(R.id.image_active);
            activeMark2 = itemView.findViewById(R.id.image_active2);
            activeMark3 = itemView.findViewById(R.id.image_active3);
        }

        @Override
        public void bindBeanAt(CommodityCategory bean, final int position) {
            // A null card returns before any view or listener is touched.
            if (bean == null) return;
            // An empty handwork becomes "rec", so the emptiness checks on handwork further down
            // never fall back, and the brand name always equals this value.
            final String handwork = TextUtils.isEmpty(bean.getHandwork())?"rec":bean.getHandwork();
            // Title sent with the "more" navigation when the category has no name; in that case
            // titleView's text is left unchanged.
            String feedbackTitle = "热销榜";
            if (!TextUtils.isEmpty(bean.getCategoryName())){
                titleView.setText(bean.getCategoryName());
                feedbackTitle = bean.getCategoryName();
            }
            final String title = feedbackTitle;
            // Same tab mapping as bindGoods: tabType 1 gives "jxtab", and 3 gives "tab3".
            String tab = "tab" + tabType;
            if (tabType == 1){
                tab = "jxtab";
            }
            final String tabCode = tab;
            // Card impression, reported on every bind. The subtitle uses the 1-based card
            // position, so position 0 gives "ckbd1". The title is set after build with setTitle.
            CommodityDetail2 uploadBean = new CommodityDetail2.Builder()
                    .withPrimaryKey(channelCode)
                    .withSubtitle("ckbd"+(position+1))
                    .withPriceText("prd")
                    .withBrandName(TextUtils.isEmpty(handwork)?"rec":handwork)
                    .build();
            uploadBean.setTitle(tabCode);
            UnionStatisticsUtil.track(uploadBean, false);
            // Reports the same event as a click, then opens the full ranking with the category
            // code, the resolved title and handwork in a Bundle.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommodityDetail2 uploadBean = new CommodityDetail2.Builder()
                            .withPrimaryKey(channelCode)
                            .withSubtitle("ckbd"+(position+1))
                            .withPriceText("prd")
                            .withBrandName(TextUtils.isEmpty(handwork)?"rec":handwork)
                            .build();
                    uploadBean.setTitle(tabCode);
                    UnionStatisticsUtil.trackClick(uploadBean);
                    Bundle bundle = new Bundle();
                    bundle.putString("rankCode", bean.getCategoryCode());
                    bundle.putString("title",title);
                    bundle.putString("handwork",handwork);
                    new IntentNavigator(context).goToHotSaleCommodity(bundle);
                }
            });
            // Slots follow list index, not the count of non-null items. Items past index 2 are
            // ignored. A null item or a short list leaves that slot hidden.
            itemLayout1.setVisibility(View.INVISIBLE);
            itemLayout2.setVisibility(View.INVISIBLE);
            itemLayout3.setVisibility(View.INVISIBLE);
            // The loop runs over the whole list, but only indices 0 to 2 reach a slot.
            if (!CollectionUtils2.isEmpty(bean.getCommodities())) {
                for (int i = 0; i < bean.getCommodities().size(); i++) {
                    CommodityItem item = bean.getCommodities().get(i);
                    if (item == null) continue;
                    if (i == 0){
                        bindGoods(item,position,itemLayout1,image1,goodsNameView1,priceView1,salesView1,earnView1,earnLayout1,
                                couponView1,couponLayout1,priceNameView1,activeMark1,noSaleView1,noSaleImage1,handwork);
                    }else if (i == 1){
                        bindGoods(item,position,itemLayout2,image2,goodsNameView2,priceView2,salesView2,earnView2,earnLayout2,
                                couponView2,couponLayout2,priceNameView2,activeMark2,noSaleView2,noSaleImage2,handwork);
                    }else if (i == 2){
                        bindGoods(item,position,itemLayout3,image3,goodsNameView3,priceView3,salesView3,earnView3,earnLayout3,
                                couponView3,couponLayout3,priceNameView3,activeMark3,noSaleView3,noSaleImage3,handwork);
                    }
                }
            }
        }

        @Override
        public void bindBean(BullBoardUser bean) { }

        @Override
        public void bindItem(final CommodityItem item) {

        }

        @Override
        public void bindItemAt(final CommodityItem item, int position) {

        }

        /**
         * Shows one slot, sizes it from itemWidth and fills its name, price, image, sales,
         * earnings and coupon views. It then sets visibility by validity and installs the click
         * handler. position is the card's position, not the slot's, so all three slots in card 2
         * report subtitle "sp7" and pass 6 to bindShareLayoutWithTag.
         */
        private void bindGoods(final CommodityItem item, final int position, ConstraintLayout itemLayout, CustomRoundAngleImageView image,
                               TextView goodsNameView, TextView priceView, TextView salesView, TextView earnView, LinearLayout earnLayout,
                               TextView couponView, LinearLayout couponLayout, TextView priceNameView, View activeMark,
                               TextView noSaleView, ImageView noSaleImage, final String handwork){
            itemLayout.setVisibility(View.VISIBLE);
            // The cast requires the slot's parent to be a LinearLayout, otherwise a
            // ClassCastException is thrown. The slot gets 1dp more than the image width, converted
            // to pixels.
            LinearLayout.LayoutParams layoutParam1 = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            layoutParam1.width = itemWidth+ DensityUtils.dip2px(context, 1f);

            // The image is square, with width and height both set to itemWidth.
            ConstraintLayout.LayoutParams layoutParam2 = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            layoutParam2.width = itemWidth;
            layoutParam2.height = itemWidth;

            goodsNameView.setText(item.getCommodityName());
            // A non-empty extra price string is parsed with BigDecimal, and a non-numeric string
            // throws NumberFormatException. Without one, the coupon amount decimal is shown
            // instead.
            if (item.getExtraInfo() != null && !TextUtils.isEmpty(item.getExtraInfo().getPrice())) {
                bindDecimalPrice(priceView, new BigDecimal(item.getExtraInfo().getPrice()));
            } else {
                bindDecimalPrice(priceView, item.getCouponAmountDecimal());
            }
            bindImage(image, item);

            bindSalesText(salesView, item);
            // Recomputes the same tab code bindBeanAt uses, from the current tabType.
            String tab = "tab" + tabType;
            if (tabType == 1) {
                tab = "jxtab";
            }
            bindShareLayoutWithTag(earnView, earnLayout, context, channelCode, tab, rankIndex, position * 3, item, handwork);
            CommodityViews.bindVisibleText(context, couponView, couponLayout, item);
            CommodityViews.setRewardVisibility(activeMark, item);

            // viewMode "2" hides the earnings area here, and both branches below set it again.
            if (TextUtils.equals(viewMode, "2")) {
                earnLayout.setVisibility(View.INVISIBLE);
            }
            // A commodity that fails isValidGoods shows the no-sale text and image, hides earnings
            // and price, and removes the price label from layout entirely. The valid branch does
            // not touch the price label.
            if (!isValidGoods(item)) {
                noSaleView.setText(context.getResources().getString(com.mivaro.mobile.microshop.R.string.no_sale));
                noSaleImage.setVisibility(View.VISIBLE);
                noSaleView.setVisibility(View.VISIBLE);
                earnLayout.setVisibility(View.INVISIBLE);
                priceView.setVisibility(View.INVISIBLE);
                priceNameView.setVisibility(View.GONE);
            } else {
                noSaleImage.setVisibility(View.INVISIBLE);
                noSaleView.setVisibility(View.INVISIBLE);
                // A valid commodity shows earnings unless viewMode is "2".
                if (TextUtils.equals(viewMode, "2")) {
                    earnLayout.setVisibility(View.INVISIBLE);
                } else {
                    earnLayout.setVisibility(View.VISIBLE);
                }
                priceView.setVisibility(View.VISIBLE);
            }
            // Reports a click keyed by channelCode with the card-based "sp" subtitle and the
            // commodity, supplier and price type codes. The supplier code fills both shop name and
            // shop id. tabType 1 uses title "jxtab", and other values use "tab" plus the number.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tabType == 1) {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey(channelCode)
                                .withTitle("jxtab")
                                .withSubtitle("sp" + (position * 3 + 1))
                                .withPriceText("prd")
                                .withCategory(item.getCommodityCode())
                                .withShopName(item.getSupplierCode())
                                .withShopId(item.getSupplierCode())
                                .withLevelText(item.getPriceTypeCode())
                                .withBrandName(TextUtils.isEmpty(handwork)?"rec":handwork)
                                .build());
                    }else {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey(channelCode)
                                .withTitle("tab"+tabType)
                                .withSubtitle("sp"+(position*3+1))
                                .withPriceText("prd")
                                .withCategory(item.getCommodityCode())
                                .withShopName(item.getSupplierCode())
                                .withShopId(item.getSupplierCode())
                                .withLevelText(item.getPriceTypeCode())
                                .withBrandName(TextUtils.isEmpty(handwork)?"rec":handwork)
                                .build());
                    }

                    // Price type "99" with a non-empty action id opens the share guide; every
                    // other commodity opens the commodity guide. Both calls pass 0 and false.
                    if ("99".equals(item.getPriceTypeCode()) && !TextUtils.isEmpty(item.getPgActionId())){
                        com.mivaro.mobile.microshop.home.share.CommodityKeyUtils.showCommodityShareGuide(context, 0, item, false);
                    }else {
                        com.mivaro.mobile.microshop.home.share.CommodityKeyUtils.showCommodityGuide(context, 0, item, false);
                    }

                }
            });
        }
    }


}
