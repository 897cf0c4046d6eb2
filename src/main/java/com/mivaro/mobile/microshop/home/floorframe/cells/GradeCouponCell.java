/*
 * Renders a grade-gated coupon product card on a home floor and handles its share flow.
 * bindViewHolder tracks an exposure, then bindGoodItem fills image, title, sales, earnings and
 * price, and draws a ring of how much coupon is used, reading coupon and group-buy counts cached
 * in the HomeProductController. The user's grade is compared with each product's grade. A lower
 * user grade locks the product, which changes the badge, the share background and whether a click
 * opens a dialog or shares directly. setupShareClick may run several times per bind, and the last
 * call wins.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.shape.CircleProgressView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.share.ProductShareHelper;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

public class GradeCouponCell extends BaseFloorCell<BaseBean> {
    private int floorNumber;
    /**
     * Source of cached coupon info and group-buy counts keyed by commodity code; it may be null,
     * and bindGoodItem then skips those lookups.
     */
    private HomeProductController productController;
    /**
     * The current user's grade as a numeric string; when empty, no product counts as locked.
     */
    private String userGrade;

    /**
     * Grade levels that have a badge drawable; any other parsed level hides the badge.
     */
    private final int gradeType1 = 1;
    private final int gradeType2 = 2;
    private final int gradeType3 = 3;
    private final int gradeType4 = 4;
    /**
     * Full scale of the ring, also drawn when the coupon is exhausted.
     */
    private final int progressMax = 100;
    /**
     * Remaining coupon amount that marks the coupon as exhausted.
     */
    private final int noneValue = 0;


    public GradeCouponCell(Activity activity, BaseBean data, HomeProductController productController, int floorNumber, String currentGrade) {
        super(data);
        this.activity = activity;
        this.floorNumber = floorNumber;
        this.productController = productController;
        this.userGrade = currentGrade;
    }

    @Override
    public int getViewType() {
        return floorNumber * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_coupon_floor_item, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // A null or non-product bean is handed to postRefresh and nothing is bound.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            postRefresh(this);
            return;
        }
        final FloorItemGoodBean goodBean = (FloorItemGoodBean) data;

        //  埋点
        //PV
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("5Lu6")
                .withTitle("zxq")
                .withSubtitle((position + 1) + "")
                .withCategory(goodBean.getCommodityCode())
                .withShopName(goodBean.getSupplierCode())
                .withShopId(goodBean.getSupplierCode())
                .build(), false);
        // bindGoodItem fills the card and installs the share listener; the sold-out check below
        // must follow it so it can override that listener.
        bindGoodItem(goodBean, holder.itemView, position);

        // A non-zero sale status shows the sold-out mark and replaces whatever listener
        // bindGoodItem set with the disabled share state, so the card no longer reacts to clicks.
        if (goodBean.getSaleStatus() != 0) {
            holder.itemView.findViewById(R.id.iv_new_coupon_sold_out).setVisibility(View.VISIBLE);
            setupShareClick(holder.itemView, null, "", "", false, 0);
        } else {
            holder.itemView.findViewById(R.id.iv_new_coupon_sold_out).setVisibility(View.GONE);
        }

    }

    /**
     * Fills every view of the card from goodBean. The share listener is set first with the bean's
     * commission and may be replaced later by the coupon branch, or by bindSalePrice when the
     * price is zero.
     */
    private void bindGoodItem(final FloorItemGoodBean goodBean, View itemView, final int position) {
        //分享按钮
        setupShareClick(itemView, goodBean, "", goodBean.getCommissionPrice(), true, position);
        //商品图片
        ImageView image = (ImageView) itemView.findViewById(R.id.iv_new_coupon_good);
        //商品title
        TextView title = (TextView) itemView.findViewById(R.id.tv_inew_coupon_title);
        //商品销量
        TextView sales = (TextView) itemView.findViewById(R.id.tv_new_coupon_sales);
        //页面价格
        TextView afterPrice = (TextView) itemView.findViewById(R.id.tv_new_coupon_after_price);
        //赚
        TextView earn = (TextView) itemView.findViewById(R.id.tv_new_coupon_earned);
        //券面值
        TextView ticketNumber = (TextView) itemView.findViewById(R.id.new_coupon_ticket_price);
        //右下角券剩余百分比
        TextView rightDown = (TextView) itemView.findViewById(R.id.tv_grade_rightdown);
        //圈圈
        RelativeLayout rlCircle = (RelativeLayout) itemView.findViewById(R.id.rl_circle);

        //圆形progressBar
        CircleProgressView progressBar = (CircleProgressView) itemView.findViewById(R.id.circle_grade_right);
        // Two-colour gradient for the coupon ring.
        int[] color = {Color.parseColor("#ff9201"),
                Color.parseColor("#ff6802")};
        progressBar.setGradientColors(color);

        //分享按钮
        TextView share = (TextView) itemView.findViewById(R.id.tv_grade_coupon_share);
        //等级标记
        ImageView gradeSymbol = (ImageView) itemView.findViewById(R.id.grade_coupon_falg);
        //未解锁时，设置分享按钮颜色
        updateShareButton(share, goodBean);
        //图片url
        String imageUrl = TextUtils.isEmpty(goodBean.getImgUrl()) ? ImageUrlBuilder.buildImgMoreURI(
                goodBean.getCommodityCode(),
                goodBean.getSupplierCode(),
                1,
                200,
                goodBean.getImgVersion()
        ) : goodBean.getImgUrl();

        // Uses the bean's image URL when present, otherwise one built from the commodity and
        // supplier codes with size 200 and the image version; a default icon resource is passed
        // along.
        Meteor.with(activity)
                .loadImage(imageUrl, image, R.mipmap.icon_default_img);
        //用户等级对应的角标
        if (hasGrade(goodBean) && isGradeLocked(goodBean)) {
            gradeSymbol.setVisibility(View.VISIBLE);
            int level = Utils.parseIntSafe(goodBean.getGrade());
            if (gradeType1 == level) {
                gradeSymbol.setBackgroundResource(R.drawable.ic_grade1);
            } else if (gradeType2 == level) {
                gradeSymbol.setBackgroundResource(R.drawable.ic_grade2);
            } else if (gradeType3 == level) {
                gradeSymbol.setBackgroundResource(R.drawable.ic_grade3);
            } else if (gradeType4 == level) {
                gradeSymbol.setBackgroundResource(R.drawable.ic_grade4);
            } else {
                gradeSymbol.setVisibility(View.GONE);
            }
        } else {
            gradeSymbol.setVisibility(View.GONE);
        }

        // 商品title
        title.setText(CommodityLabelSpans.buildCommodityLabels(activity, goodBean, false, false, false));

        //赚
        if (!TextUtils.isEmpty(goodBean.getCommissionPrice())) {
            // An unparseable commission stays at 0 and hides the earn text, as a zero or negative
            // one does.
            float commission = 0.0F;
            try {
                commission = Float.valueOf(goodBean.getCommissionPrice());
            } catch (NumberFormatException e) {

            }

            if (commission <= 0) {
                earn.setVisibility(View.INVISIBLE);
            } else {
                earn.setVisibility(View.VISIBLE);
                earn.setText(CommodityLabelSpans.buildMakeMoneyText(activity, goodBean.getCommissionPrice()));
            }
        } else {
            earn.setVisibility(View.INVISIBLE);
        }

        //月销售量
        sales.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(goodBean.getMonthlySales(), activity));

        // Group-buy products replace the sales text with the group-buy label plus the cached count
        // for this commodity, or "0" when no count is cached, and bind the plain commodity price.
        if (goodBean.isPgGood()) {
            // 拼购
            if (productController != null && productController.getPgSaleItemMap() != null &&
                    productController.getPgSaleItemMap().get(goodBean.getCommodityCode()) != null) {
                SaleListBean.CachedCount cacheCount = productController.getPgSaleItemMap().get(goodBean.getCommodityCode());
                sales.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou))
                        .append(Utils.formatSalesCount(cacheCount.getCount() + "", activity)).toString());
            } else {
                sales.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou))
                        .append(Utils.formatSalesCount("0", activity)).toString());
            }

            bindSalePrice(goodBean.getCommodityPrice(), itemView, afterPrice, false);
        }

        // Without a coupon activity the plain price shows and the ring is hidden; for group-buy
        // products this binds the same price a second time.
        if (TextUtils.isEmpty(goodBean.getCouponActiveId())) {
            //隐藏券圈圈
            bindSalePrice(goodBean.getCommodityPrice(), itemView, afterPrice, false);
            rlCircle.setVisibility(View.INVISIBLE);
        } else {

            // 从缓存里取coupon信息
            if (productController != null && productController.getCouponItems() != null) {

                HomeCouponItemInfoBean couponInfo = productController.getCouponItems().get(goodBean.getCommodityCode());
                // If no coupon info is cached yet, the plain price shows and the ring is hidden
                // before this stops here.
                if (couponInfo == null) {
                    bindSalePrice(goodBean.getCommodityPrice(), itemView, afterPrice, false);
                    rlCircle.setVisibility(View.INVISIBLE);
                    return;
                }
                String currentRemainCouponAmount = couponInfo.getCouponRemainingAmount();
                String couponAmount = goodBean.getCouponAmount();
                //券剩余值为零
                if (Utils.parseIntSafe(currentRemainCouponAmount) == noneValue) {
                    String commission = "0.00";
                    if (!TextUtils.isEmpty(goodBean.getCommissionPrice()) && !"null".equals(goodBean.getCommissionPrice())) {
                        commission = Utils.calcRatio(goodBean.getCommissionPrice(), goodBean.getCouponSpecialPrice(), goodBean.getCommodityPrice());
                    }
                    earn.setText(CommodityLabelSpans.buildMakeMoneyText(activity, commission));
                    //分享时的赚
                    setupShareClick(itemView, goodBean, "", commission, true, position);
                    bindSalePrice(goodBean.getCommodityPrice(), itemView, afterPrice, false);
                    rlCircle.setVisibility(View.VISIBLE);
                    String ticketValue = "0";
                    // The coupon face value falls back to "0" when empty.
                    if (!TextUtils.isEmpty(goodBean.getCouponPrice())) {
                        ticketValue = goodBean.getCouponPrice();
                    }
                    ticketNumber.setText(CommodityLabelSpans.buildYuanText(activity, ticketValue));
                    rightDown.setText(activity.getString(R.string.grade_ticket_number_empty));
                    progressBar.setProgressAnimated(progressMax, true);

                } else {
                    //分享时的赚
                    setupShareClick(itemView, goodBean, goodBean.getCouponSpecialPrice(), goodBean.getCommissionPrice(), true, position);
                    rlCircle.setVisibility(View.VISIBLE);
                    bindSalePrice(goodBean.getCouponSpecialPrice(), itemView, afterPrice, true);
                    ticketNumber.setText(CommodityLabelSpans.buildYuanText(activity, goodBean.getCouponPrice()));
                    // A zero total amount is shown like an exhausted coupon, which also keeps
                    // divide2 from getting a zero divisor.
                    if (Utils.parseIntSafe(couponAmount) == 0) {
                        rightDown.setText(activity.getString(R.string.grade_ticket_number_empty));
                        progressBar.setProgressAnimated(progressMax, true);
                    } else {
                        // Remaining share in whole percent, rounded down: if divide2 returns
                        // "0.15", times 100 gives 15, shown as "余15%" with the ring at 85. Values
                        // over 100 are capped at 100, and a result of 0 is raised to 1, so a
                        // coupon with some amount left shows at least 1%.
                        String tempString = PriceUtils.divide2(currentRemainCouponAmount, couponAmount);
                        int remianValue = PriceUtils.multiplyScaled(tempString, "100", 0, BigDecimal.ROUND_DOWN).intValue();
                        if (remianValue > progressMax) {
                            remianValue = progressMax;
                        }

                        if (remianValue > 99 && remianValue < progressMax) {
                            remianValue = 99;
                        }
                        if (remianValue == 0) {
                            remianValue = 1;
                        }
                        String leftValue = "余" + remianValue + "%";
                        rightDown.setText(leftValue);
                        // The ring shows the used part, so progress is 100 minus the remaining
                        // percent, floored at 0.
                        int progressValue = progressMax - remianValue;
                        if (progressValue < 0) {
                            progressValue = 0;
                        }
                        progressBar.setProgressAnimated(progressValue, true);
                    }
                }
            }
        }
    }

    /**
     * Binds a price, or treats a zero price as not for sale: the sold-out mark shows, the no-sale
     * text replaces the price and the card's share click is disabled. Otherwise the mark is hidden
     * with INVISIBLE and the price is formatted, prefixed with "到手价" when the in-hand label is
     * asked for.
     */
    private void bindSalePrice(String price, View itemView, TextView afterPrice, boolean isDisplayInHandPriceLabel) {
        if (Utils.isZeroPrice(price)) {
            itemView.findViewById(R.id.iv_new_coupon_sold_out).setVisibility(View.VISIBLE);
            afterPrice.setText(activity.getString(R.string.no_sale));
            setupShareClick(itemView, null, "", "", false, 0);
        } else {
            itemView.findViewById(R.id.iv_new_coupon_sold_out).setVisibility(View.INVISIBLE);
            if (isDisplayInHandPriceLabel) {
                afterPrice.setText(new StringBuilder("到手价").append(CommodityLabelSpans.buildYuanText(activity, price)));
            } else {
                afterPrice.setText(CommodityLabelSpans.buildYuanText(activity, price));
            }

        }
    }

    /**
     * Greys the share button for products the user is locked out of; the disabled branch of
     * setupShareClick sets the same grey background.
     */
    private void updateShareButton(TextView shareButton, FloorItemGoodBean prdouctBean) {
        if (isGradeLocked(prdouctBean)) {
            shareButton.setBackgroundResource(R.drawable.bg_grade_unable_share);
        } else {
            shareButton.setBackgroundResource(R.drawable.bg_grade_able_share);
        }
    }


    /**
     * Installs the click handler on the whole card, not only the share button. Disabled clears the
     * handler. Enabled checks the lock at click time: locked products open the dialog with the
     * given prices, and others send a click event and share at once. Every call that passes a null
     * itemInfo also passes enable false.
     */
    private void setupShareClick(final View parent, final FloorItemGoodBean itemInfo, final String CouponSpecialPrice, final String CommissionPrice,
                                 boolean enable, final int position) {
        if (!enable) {
            parent.setOnClickListener(null);
            parent.findViewById(R.id.tv_grade_coupon_share).setBackgroundResource(R.drawable.bg_grade_unable_share);
        } else {
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean locked = isGradeLocked(itemInfo);
                    if (locked) {
                        showShareDialog(itemInfo, CouponSpecialPrice, CommissionPrice, position);
                    } else {
                        //分享按钮
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey("5Lu6")
                                .withTitle("zxq")
                                .withSubtitle((position + 1) + "")
                                .withCategory(itemInfo.getCommodityCode())
                                .withShopName(itemInfo.getSupplierCode())
                                .withShopId(itemInfo.getSupplierCode())
                                .build());
                        shareCoupon(itemInfo, CouponSpecialPrice);
                    }
                }
            });
        }
    }

    /**
     * Builds a dialog that back press and outside touches cannot cancel, showing the product, its
     * price after coupon and the earnings; only its two buttons close it.
     */
    private void showShareDialog(final FloorItemGoodBean itemInfo, final String CouponSpecialPrice, final String CommissionPrice, final int position) {
        View view = View.inflate(activity, R.layout.dialog_grade_coupon_enable, null);
        final Dialog dialog = new Dialog(activity, R.style.customdialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //标题
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_grade_coupon_share_title);
        //图片
        ImageView ivGoodPic = (ImageView) view.findViewById(R.id.iv_grade_coupon_good_img);
        //商品名
        TextView tvGoodName = (TextView) view.findViewById(R.id.tv_grade_coupon_good_name);
        //优惠价
        TextView tvSpecialPrice = (TextView) view.findViewById(R.id.tv_grade_coupon_good_special_price);
        //赚
        TextView tvEarnPrice = (TextView) view.findViewById(R.id.tv_grade_coupon_good_earn);
        tvEarnPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // 设置图片
        Meteor.with(activity)
                .loadImage(itemInfo.getImgUrl(), ivGoodPic);
        tvGoodName.setText(itemInfo.getCommodityName());

        // An empty CouponSpecialPrice selects the commodity price; otherwise the bean's own coupon
        // special price is shown, not the argument value.
        if (TextUtils.isEmpty(CouponSpecialPrice)) {
            tvSpecialPrice.setText(new StringBuilder(activity.getString(R.string.dialog_new_coupon_ticket_after))
                    .append(CommodityLabelSpans.buildYuanText(activity, itemInfo.getCommodityPrice())));
        } else {
            tvSpecialPrice.setText(new StringBuilder(activity.getString(R.string.dialog_new_coupon_ticket_after))
                    .append(CommodityLabelSpans.buildYuanText(activity, itemInfo.getCouponSpecialPrice())));
        }

        // Earnings are hidden when no commission string was passed.
        if (!TextUtils.isEmpty(CommissionPrice)) {
            tvEarnPrice.setVisibility(View.VISIBLE);
            tvEarnPrice.setText(CommodityLabelSpans.buildMakeMoneyText(activity, CommissionPrice));
        } else {
            tvEarnPrice.setVisibility(View.INVISIBLE);
        }

        //分享按钮
        Button shareBtn = (Button) view.findViewById(R.id.dialog_grade_coupon_share);
        // The dialog's share button sends its own click event keyed by position, closes the
        // dialog, then shares.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出框中的分享按钮
                UnionStatisticsUtil.commClickWithShop("ZpGh", "bmzdj" + position, "fx",
                        itemInfo.getSupplierCode(), itemInfo.getCommodityCode());
                dialog.dismiss();

                shareCoupon(itemInfo, "");
            }
        });
        Button dimissBtn = (Button) view.findViewById(R.id.dialog_grade_coupon_share_cancel);
        dimissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shares only for a non-null item. A logged-in user gets a CommodityItem built from the bean,
     * with the cached coupon entry attached when one exists; otherwise the login screen opens. The
     * host activity must be of the type this casts to for the isLogin check.
     */
    private void shareCoupon(FloorItemGoodBean item, String specialPrice) {
        if (null != item) {
            IntentNavigator intentNavigator = new IntentNavigator(activity);
            if (((SuningActivity) activity).isLogin()) {
                CommodityItem commodityItem = CommodityConverter.fromFloorItem(item);
                HomeCouponItemInfoBean couponItem = productController.getCouponItems()
                        .get(item.getCommodityCode());
                // Before the coupon entry is attached, it gets the activity id, show type "1" and
                // coupon text, and an empty remaining amount is passed on as "0".
                if (couponItem != null) {
                    couponItem.setActivityId(item.getCouponActiveId());
                    couponItem.setCouponShowType("1");
                    couponItem.setCouponText(item.getCouponPrice());

                    String couponAmount = TextUtils.isEmpty(couponItem.getCouponRemainingAmount()) ? "0" : couponItem.getCouponRemainingAmount();
                    commodityItem.setCouponRemainingAmount(couponAmount);
                    commodityItem.setCommissionPrice(item.getCommissionPrice());
                    commodityItem.setCouponSpecialPrice(item.getCouponSpecialPrice());
                    commodityItem.setLegacyCoupon(couponItem);
                }
                ProductShareHelper.getInstance()
                        .share(activity, commodityItem);
            } else {
                intentNavigator.goToLogin();
            }
        }
    }

    private boolean hasGrade(FloorItemGoodBean goodBean) {
        return !(TextUtils.isEmpty(goodBean.getGrade()));
    }

    /**
     * Locked means the user's grade is numerically lower than the product's: "2" against "3" is
     * locked, "3" against "3" is not. Empty or non-numeric grades on either side count as
     * unlocked.
     */
    private boolean isGradeLocked(FloorItemGoodBean goodBean) {
        if (TextUtils.isEmpty(this.userGrade) || TextUtils.isEmpty(goodBean.getGrade())) {
            return false;
        } else {
            try {
                return Integer.valueOf(userGrade).intValue() < Integer.valueOf(goodBean.getGrade()).intValue();
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }


    @Override
    public void release() {

    }

}
