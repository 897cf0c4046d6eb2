/*
 * Fills a two-column grid section with one card per commodity group, drawing extra data from the
 * shared HomeProductController while binding. onBindViewHolder fills the card's price, sales
 * count, earnings, coupon badge and action buttons. The earnings lookup and the summary-coupon
 * lookup use the commodity code plus the supplier code padded by Utils.padTo10Digits as their key.
 * updateStockStatus runs first with the list price and again whenever a coupon gives a lower
 * price, so the last call decides what price is shown. Binding also writes back to the item bean
 * (rebate rate, after-coupon price, coupon presence, select flag), and every click goes to the
 * GoodsItemClickListener.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ShopGoodsAdapter extends DelegateAdapter.Adapter<ShopGoodsAdapter.ShopGoodsViewHolder> {
    private Context context;
    /**
     * After construction this holds the caller's list reference, not a copy, so changes the caller
     * makes show up at the next getItemCount or bind.
     */
    private List<MicroCommodityGroupInfoBean> goodsList = new ArrayList<>();
    private HomeProductController productController;
    /**
     * Template only: each bind copies it into a new LayoutParams so item views never share one
     * params object.
     */
    private VirtualLayoutManager.LayoutParams layoutParams;
    /**
     * Invoked from every click handler without a null check, so the constructor must receive a
     * non-null listener.
     */
    GoodsItemClickListener itemClickListener;

    public ShopGoodsAdapter(Context context, List<MicroCommodityGroupInfoBean> goodsList, HomeProductController homeProductController, GoodsItemClickListener itemClickListener) {
        this.context = context;
        this.goodsList = goodsList;
        this.productController = homeProductController;
        this.itemClickListener = itemClickListener;
        layoutParams = new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with a 6dp gap between cells, and 12dp padding on the left, top and right
        // but none at the bottom.
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
        int itemMargin = DensityUtils.dip2px(context, 6);
        int sidePadding = DensityUtils.dip2px(context, 12);
        gridLayoutHelper.setGap(itemMargin);
        gridLayoutHelper.setPadding(sidePadding, sidePadding, sidePadding, 0);
        return gridLayoutHelper;
    }

    @Override
    public ShopGoodsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; the parent
        // is passed only so the root's layout attributes are resolved.
        View v = LayoutInflater.from(context).inflate(R.layout.shop_head_item, viewGroup, false);
        return new ShopGoodsViewHolder(v);
    }

    /**
     * 绑定商品
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ShopGoodsViewHolder holder, final int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(this.layoutParams));
        final MicroCommodityGroupInfoBean goods = goodsList.get(position);

        // An exposure event is sent on every bind, including rebinding after scrolling back. The
        // subtitle uses the 1-based position, so position 0 gives "sp1".
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("AJs6pGAAaA")
                .withTitle("huojia")
                .withSubtitle("sp" + (position + 1))
                .withCategory(goods.getCommodityCode())
                .withShopName(goods.getSupplierCode())
                .withShopId(goods.getSupplierCode())
                .build(), false);

        if (!TextUtils.isEmpty(goods.getCmmdtyUrl())) {
            Meteor.with(context).loadImage(goods.getCmmdtyUrl(), holder.goodsImage);
        }

        // The title is cleared when there is no name, so a recycled holder does not keep the
        // previous item's title.
        if (!TextUtils.isEmpty(goods.getCommodityName())) {
            holder.titleText.setText(CommodityLabelSpans.buildCommodityLabels(context, goods, false, false, false));
        } else {
            holder.titleText.setText("");
        }
        //拼购是否显示
        if (!TextUtils.isEmpty(goods.getPgActionId())) {
            // Group-buy items read their count from the controller's map keyed by commodity code.
            // If the map or the entry is missing, the group-buy prefix is followed by the
            // formatted "0". Other items show the sold prefix plus the monthly sales.
            if (productController != null && productController.getPgSaleItemMap() != null && productController.getPgSaleItemMap().get(goods.getCommodityCode()) != null) {
                SaleListBean.CachedCount pgSalesItemBean = productController.getPgSaleItemMap().get(goods.getCommodityCode());
                holder.countsText.setText(new StringBuilder(context.getResources().getString(R.string.fragment_home_item_good_pingou))
                        .append(Utils.formatSalesCount(pgSalesItemBean.getSaleCount() + "", context)).toString());
            } else {
                holder.countsText.setText(new StringBuilder(context.getResources().getString(R.string.fragment_home_item_good_pingou))
                        .append(Utils.formatSalesCount("0", context)).toString());
            }
        } else {
            holder.countsText.setText(context.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(goods.getMonthlySales(), context));
        }


        //是否已售罄
        String price = "";
        // The group-buy price is used only when both the action id and the group-buy price are
        // non-empty. Otherwise the commodity price is used, and if that is empty too, price stays
        // "". Example: action "A1", group-buy price "", commodity price "59.9" gives "59.9".
        if (!TextUtils.isEmpty(goods.getPgActionId()) && !TextUtils.isEmpty(goods.getPgPrice())) {
            price = goods.getPgPrice();
        } else if (!TextUtils.isEmpty(goods.getCommodityPrice())) {
            price = goods.getCommodityPrice();
        }
        updateStockStatus(price, goods.getIsLocalSales(), goods.getIsUnionCommodity(), holder);

        //返利
        FloorItemGoodBean floorItemGoodBean = productController.getFloorGoodsByRateMap().get(goods.getCommodityCode()
                + Utils.padTo10Digits(goods.getSupplierCode()));

        // The rate is stored on the bean so the coupon branches below can recompute earnings
        // against the discounted price. Earnings are price times rate, truncated to two decimals.
        // Example: 99.90 × 0.05 = 4.995, shown as 4.99. A result of "0.00" (for example 1.00 ×
        // 0.004) clears the text.
        if (floorItemGoodBean != null && !TextUtils.isEmpty(floorItemGoodBean.getComissionRate()) && !TextUtils.isEmpty(price)) {
            goods.setRebateCommissionRate(floorItemGoodBean.getComissionRate());
            BigDecimal decimal = new BigDecimal(price).multiply(new BigDecimal(floorItemGoodBean.getComissionRate())).setScale(2, RoundingMode.DOWN);
            holder.earnedText.setText(TextUtils.isEmpty(decimal.toString()) ? "" : context.getString(R.string.pg_earned) + decimal.toString());
            if (!TextUtils.isEmpty(decimal.toString()) && !decimal.toString().equals("0.00")) {
                holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(context, decimal.toString(), R.dimen.android_public_textsize_12sp));
            } else {
                holder.earnedText.setText("");
            }
        } else {
            holder.earnedText.setText("");
        }

        // Item 0 never shows the roof button. INVISIBLE rather than GONE keeps its space, so the
        // other buttons in the row do not shift.
        if (goods.getShowRoofPlacementFlag() && position != 0) {
            holder.roofLayout.setVisibility(View.VISIBLE);
        } else {
            holder.roofLayout.setVisibility(View.INVISIBLE);
        }
        if (goods.getShowRevisionClassificationFlag()) {
            holder.revisionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.revisionLayout.setVisibility(View.INVISIBLE);
        }

        // Width 0 with weights makes the buttons split the row's width. In the revision case the
        // revision button gets weight 1.6 against 1 for poster and roof. With all three visible,
        // it takes 1.6/3.6 of the width. Poster and roof are given the same params object.
        if (goods.isRevisionClassificationOrDeleteFlag()) {
            holder.revisionText.setText(context.getString(R.string.revision_classification));
            LinearLayout.LayoutParams revisionLayout = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 30), 1.6f);
            revisionLayout.leftMargin = DensityUtils.dip2px(context, 4);
            revisionLayout.rightMargin = DensityUtils.dip2px(context, 4);
            holder.revisionLayout.setLayoutParams(revisionLayout);

            LinearLayout.LayoutParams posterLayout = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 30), 1f);
            holder.posterLayout.setLayoutParams(posterLayout);
            holder.roofLayout.setLayoutParams(posterLayout);
        } else {
            holder.revisionText.setText(context.getString(R.string.commodity_delete));
            LinearLayout.LayoutParams revisionLayout2 = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 30), 1);
            revisionLayout2.leftMargin = DensityUtils.dip2px(context, 4);
            revisionLayout2.rightMargin = DensityUtils.dip2px(context, 4);
            holder.revisionLayout.setLayoutParams(revisionLayout2);

            LinearLayout.LayoutParams posterLayout2 = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 30), 1f);
            holder.posterLayout.setLayoutParams(posterLayout2);
            holder.roofLayout.setLayoutParams(posterLayout2);
        }

        // Unlike roof and revision, the poster button uses GONE, so hiding it frees its space for
        // the weighted siblings.
        if (goods.getShowPosterToPopularizeFlag()) {
            holder.posterLayout.setVisibility(View.VISIBLE);
        } else {
            holder.posterLayout.setVisibility(View.GONE);
        }

        if (goods.getShowSellingPointFlag()) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

        //是否有分享按钮
        if (goods.getShowRoofPlacementFlag() || goods.getShowRevisionClassificationFlag() || goods.getShowPosterToPopularizeFlag()) {
            holder.shareLayout.setVisibility(View.VISIBLE);
        } else {
            holder.shareLayout.setVisibility(View.GONE);
        }

        //是否显示推荐理由
        if (!TextUtils.isEmpty(goods.getRecommendMessage())) {
            holder.commentText.setText(goods.getRecommendMessage());
            holder.commentText.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            holder.commentText.setText(context.getString(R.string.sxp_recommendation_reason));
            holder.commentText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
        }

        //是否显示对号
        if (goods.getShowCheckBoxFlag()) {
            holder.choiceImage.setVisibility(View.VISIBLE);
            holder.deleteImage.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.choiceImage.setVisibility(View.GONE);
            holder.deleteImage.setVisibility(View.VISIBLE);
        }

        //下架不允许调整类目，不允许排屋顶，不允许分享,不允许显示推荐理由
        if ((!TextUtils.isEmpty(goods.getIsLocalSales()) && TextUtils.equals(goods.getIsLocalSales(), "false")) || TextUtils.equals(goods.getIsUnionCommodity(), "false")) {
            holder.shareLayout.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
        }
        //对号是否选中
        holder.choiceImage.setSelected(goods.getSelectFlag());
        // In checkbox mode a card tap toggles the selection. The image is set to the negated flag
        // before the bean flips, so both end on the same value before the listener runs. The
        // position passed is the one captured at bind time.
        holder.floorMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goods.getShowCheckBoxFlag()) {
                    holder.choiceImage.setSelected(!goods.getSelectFlag());
                    goods.setSelectFlag(!goods.getSelectFlag());
                    itemClickListener.onSelectClick(goods, position);
                } else {
                    itemClickListener.onGoodsClick(goods, position);
                }
            }
        });
        holder.roofLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onRoofClick(goods, position);
            }
        });

        holder.revisionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onRevisionClick(goods, position);
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onCommentClick(goods, position);
            }
        });
        // Tapping the check image toggles the selection exactly like a card tap in checkbox mode.
        holder.choiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.choiceImage.setSelected(!goods.getSelectFlag());
                goods.setSelectFlag(!goods.getSelectFlag());
                itemClickListener.onSelectClick(goods, position);
            }
        });
        // Delete toggles the same select flag and check image as selection before reporting
        // onDeleteClick.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.choiceImage.setSelected(!goods.getSelectFlag());
                goods.setSelectFlag(!goods.getSelectFlag());
                itemClickListener.onDeleteClick(goods, position);
            }
        });
        // Both coupon layouts are hidden first so a recycled holder starts clean. The blocks below
        // show them again only when coupon data calls for it.
        if (productController != null && productController.getCouponItems() != null) {
            holder.activityText.setVisibility(View.GONE);
            holder.couponLayout.setVisibility(View.GONE);

            //优惠券单品信息
            final HomeCouponItemInfoBean couponItemInfoBean = productController.getCouponItems().get(goods.getCommodityCode());

            //优惠券活动信息
            if (couponItemInfoBean != null && !TextUtils.equals("3", couponItemInfoBean.getCouponShowType())) {
                holder.couponPriceText.setVisibility(View.VISIBLE);
                holder.couponLayout.setVisibility(View.VISIBLE);
                goods.setHaveQuan(true);
                //优惠卷
                if (TextUtils.equals("1", couponItemInfoBean.getCouponShowType())) {
                    holder.couponPriceText.setText(context.getString(R.string.wx_mini_yuan, couponItemInfoBean.getCouponText()));

                    String goodsPrice = "";
                    if (!TextUtils.isEmpty(goods.getPgActionId()) && !TextUtils.isEmpty(goods.getPgPrice())) {
                        goodsPrice = goods.getPgPrice();
                    } else if (!TextUtils.isEmpty(goods.getCommodityPrice())) {
                        goodsPrice = goods.getCommodityPrice();
                    }
                    // The subtraction happens only when the price is strictly greater than the
                    // coupon. Example: 59.90 − 10 = 49.90, and with rate 0.05 the earnings are
                    // 2.495, truncated to 2.49. Storing the after-price and re-running
                    // updateStockStatus makes the card show 49.90. For 8 against a coupon of 10,
                    // the list price stays.
                    if (!TextUtils.isEmpty(goodsPrice) && !TextUtils.isEmpty(couponItemInfoBean.getCouponText()) && Utils.parseFloatSafe(goodsPrice) > Utils.parseFloatSafe(couponItemInfoBean.getCouponText())) {
                        BigDecimal decimal = new BigDecimal(goodsPrice).subtract(new BigDecimal(couponItemInfoBean.getCouponText()));
                        if (!TextUtils.isEmpty(goods.getRebateCommissionRate())) {
                            holder.earnedText.setVisibility(View.VISIBLE);
                            BigDecimal decimal2 = decimal.multiply(new BigDecimal(goods.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            if (TextUtils.equals(decimal2.toString(), "0.00")) {
                                holder.earnedText.setText("");
                            } else {
                                holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(context, "" + decimal2, R.dimen.android_public_textsize_11sp));
                            }
                        }
                        goods.setAfterPrice(String.valueOf(decimal));
                        updateStockStatus(String.valueOf(decimal), goods.getIsLocalSales(), goods.getIsUnionCommodity(), holder);
                    }
                } else if (TextUtils.equals("2", couponItemInfoBean.getCouponShowType())) {
                    holder.couponPriceText.setText(couponItemInfoBean.getCouponText());
                }

            } else {
                holder.couponPriceText.setVisibility(View.GONE);
                holder.couponLayout.setVisibility(View.GONE);
                goods.setHaveQuan(false);
            }

            // The summary map is read after the per-item coupon, so its text and after-coupon
            // price override those set above. It uses the same key form as the rate map.
            CommodityCoupon couponDetailBean = null;
            ConcurrentHashMap<String, CommodityCoupon> couponMap = productController.getSummaryCouponMap();
            if (couponMap != null && couponMap.size() != 0) {
                couponDetailBean = couponMap.get(goods.getCommodityCode() + Utils.padTo10Digits(goods.getSupplierCode()));

                if (couponDetailBean != null) {
                    if (couponDetailBean.getCouponData() != null && !TextUtils.isEmpty(couponDetailBean.getCouponData().getCouponShowType()) && (TextUtils.equals(couponDetailBean.getCouponData().getCouponShowType(), "1") || TextUtils.equals(couponDetailBean.getCouponData().getCouponShowType(), "2"))) {
                        if (!TextUtils.isEmpty(couponDetailBean.getCouponData().getPreferentialDistinct())) {
                            holder.couponPriceText.setText(couponDetailBean.getCouponData().getPreferentialDistinct());
                            holder.couponLayout.setVisibility(View.VISIBLE);
                            holder.couponPriceText.setVisibility(View.VISIBLE);
                        }
                        // The after-coupon price must parse as greater than zero. Otherwise the
                        // coupon layout is hidden even if an earlier step showed it. Unlike the
                        // per-item branch, earnings here are shown even when they truncate to
                        // 0.00.
                        if (!TextUtils.isEmpty(couponDetailBean.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(couponDetailBean.getCouponData().getAfterCouponPrice()) > 0) {
                            BigDecimal decimal = new BigDecimal(couponDetailBean.getCouponData().getAfterCouponPrice());
                            goods.setAfterPrice(String.valueOf(decimal));
                            updateStockStatus(String.valueOf(decimal), goods.getIsLocalSales(), goods.getIsUnionCommodity(), holder);
                            if (!TextUtils.isEmpty(goods.getRebateCommissionRate())) {
                                BigDecimal decimal2 = decimal.multiply(new BigDecimal(goods.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(context, "" + decimal2, R.dimen.android_public_textsize_11sp));
                            }
                        } else {
                            holder.couponLayout.setVisibility(View.GONE);
                        }
                    }
                    //满减
                    if (couponDetailBean.getActivityData() != null && !TextUtils.isEmpty(couponDetailBean.getActivityData().getActivityDescription())) {
                        holder.activityText.setVisibility(View.VISIBLE);
                        holder.activityText.setText(context.getString(R.string.grade_coupon_full_reduction));
                    }
                }

            }
            // An effectively final copy is needed so the anonymous click listener can capture the
            // summary coupon, which may be null.
            final CommodityCoupon finalCouponDetailBean = couponDetailBean;
            holder.posterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click event is sent with a 1-based subtitle, so position 2 gives "fx3".
                    // The listener then receives the summary coupon found during bind.
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("AJs6pGAAaA")
                            .withTitle("huojia")
                            .withSubtitle("fx" + (position + 1))
                            .build());
                    itemClickListener.onPosterClick(goods, finalCouponDetailBean, position);
                }
            });

        } else {
            // Without a controller or coupon items, no poster click handler is set in this bind
            // and the coupon flag is cleared.
            holder.couponPriceText.setVisibility(View.GONE);
            goods.setHaveQuan(false);
        }
    }

    /**
     * The item is treated as unavailable when Utils.isZeroPrice accepts the price or either flag
     * is exactly "false". Null flags count as available. Because this also sets the earnings
     * view's visibility, each later call with a coupon price overrides the earlier state, and the
     * last call wins.
     */
    private void updateStockStatus(String price, String isLocalSales, String isUnionCommodity, ShopGoodsViewHolder holder) {
        if (Utils.isZeroPrice(price) || TextUtils.equals(isLocalSales, "false") ||
                TextUtils.equals(isUnionCommodity, "false")) {
            holder.soldOutImage.setVisibility(View.VISIBLE);
            holder.nowPriceText.setText("");
            holder.nowPriceText.setVisibility(View.GONE);
            holder.noSaleText.setVisibility(View.VISIBLE);
            holder.noSaleText.setText(context.getString(R.string.no_sale));
            // INVISIBLE keeps the earnings view's space while it is hidden, so the layout does not
            // reflow between available and unavailable cards.
            holder.earnedText.setVisibility(View.INVISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.INVISIBLE);
            holder.nowPriceText.setText(CommodityLabelSpans.buildYuanText(context, price));

            holder.earnedText.setVisibility(View.VISIBLE);
            holder.noSaleText.setVisibility(View.GONE);
            holder.nowPriceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Every position reports type 3, and onCreateViewHolder ignores the type, so all cards use one
     * holder layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    /**
     * Reads the caller's shared list directly; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public MicroCommodityGroupInfoBean getGoods(int position) {
        return goodsList.get(position);
    }

    /**
     * Each callback receives the bean and the position captured when the card was last bound;
     * onPosterClick also gets the summary coupon, which may be null.
     */
    public interface GoodsItemClickListener {
        void onGoodsClick(MicroCommodityGroupInfoBean goods, int position);

        void onRoofClick(MicroCommodityGroupInfoBean goods, int position);

        void onRevisionClick(MicroCommodityGroupInfoBean goods, int position);

        void onPosterClick(MicroCommodityGroupInfoBean goods, CommodityCoupon couponDetailBean, int position);

        void onCommentClick(MicroCommodityGroupInfoBean goods, int position);

        void onSelectClick(MicroCommodityGroupInfoBean goods, int position);

        void onDeleteClick(MicroCommodityGroupInfoBean goods, int position);
    }

    /**
     * Looks up every child view once at creation so binding does no lookups. The casts must match
     * the view types in shop_head_item.
     */
    class ShopGoodsViewHolder extends RecyclerView.ViewHolder {
        public CustomRoundAngleImageView goodsImage;
        public TextView titleText;
        public TextView couponPriceText;
        public TextView countsText;
        public TextView earnedText;
        public TextView nowPriceText;
        public ImageView soldOutImage;
        public ImageView flagImage;
        public LinearLayout couponLayout; //优惠券布局
        public TextView activityText;
        public LinearLayout shareLayout;
        public RelativeLayout floorMenuLayout;//主要布局
        public ImageView choiceImage;//选中
        public ImageView deleteImage;//删除
        public LinearLayout revisionLayout;//分享-调整分类
        public LinearLayout roofLayout;//分享-排屋顶
        public LinearLayout posterLayout;//分享-发布海报
        public RelativeLayout commentLayout;//推荐理由
        public TextView revisionText;//调整分类
        public TextView commentText;//推荐理由
        public TextView noSaleText;
        public TextView roofText;//排屋顶
        public TextView posterText;//分享海报


        public ShopGoodsViewHolder(View itemView) {
            super(itemView);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ray_share);
            floorMenuLayout = (RelativeLayout) itemView.findViewById(R.id.rv_floor_menu);
            goodsImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_home_sub_goods_img);
            soldOutImage = (ImageView) itemView.findViewById(R.id.iv_home_sub_sold_out);
            choiceImage = (ImageView) itemView.findViewById(R.id.img_choice);//选中
            deleteImage = (ImageView) itemView.findViewById(R.id.img_delete);//删除
            flagImage = (ImageView) itemView.findViewById(R.id.iv_item_home_sub_flag);
            titleText = (TextView) itemView.findViewById(R.id.tv_home_sub_goods_title);
            couponPriceText = (TextView) itemView.findViewById(R.id.tv_home_sub_coupon_price);
            countsText = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
            noSaleText = (TextView) itemView.findViewById(R.id.tv_nosale);//商品下架提示
            nowPriceText = (TextView) itemView.findViewById(R.id.tv_home_sub_now_price);
            earnedText = (TextView) itemView.findViewById(R.id.tv_home_sub_earned);
            posterLayout = (LinearLayout) itemView.findViewById(R.id.lay_poster_to_popularize);//发布海报
            revisionLayout = (LinearLayout) itemView.findViewById(R.id.lay_revision_classification);//调整分类
            roofLayout = (LinearLayout) itemView.findViewById(R.id.lay_roof_placement);//排屋顶
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.ray_comment);//推荐理由
            revisionText = (TextView) itemView.findViewById(R.id.revision_classification);//调整分类
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);//推荐理由
            roofText = (TextView) itemView.findViewById(R.id.tv_roof_placement);//排屋顶
            posterText = (TextView) itemView.findViewById(R.id.tv_poster_to_popularize);//发布海报
            couponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityText = (TextView) itemView.findViewById(R.id.activity_tv);
            // The price and earnings views get the price typeface once per holder, because binding
            // only changes their text.
            Utils.setPriceTypeface(itemView.getContext(), nowPriceText);
            Utils.setPriceTypeface(itemView.getContext(), earnedText);
        }
    }
}
