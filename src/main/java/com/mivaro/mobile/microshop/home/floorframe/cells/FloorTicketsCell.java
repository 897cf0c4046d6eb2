/*
 * Binds one goods card of a home floor grid: image, title labels, commission, sales, price, coupon
 * badge, sold-out mark and an add-to-selection button. bindViewHolder reports exposure for
 * relative indexes below 50 and fills the card through bindGoodItem, which calls bindPrice. It
 * then applies sale status last and sets an item click that opens a regular or Pg detail page.
 * Selection state, Pg sales counts and coupon info are read from maps on the shared
 * HomeProductController, keyed by commodity code. A logged-in tap on the add button calls
 * requestCommodityDetail. handleAddToCartResult then writes the selected state into the adapter
 * cell at the task id and into the floor goods map, and refreshes that item.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.holder.GoodsViewHolder;
import com.mivaro.mobile.microshop.home.ui.AddMicroAnimation;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 首页楼层商品item
 */
public class FloorTicketsCell extends BaseFloorCell<BaseBean> {
    private HomeProductController productController;//数据管理工具类

    /**
     * Created lazily on the first item click and reused for later clicks on this cell.
     */
    private IntentNavigator cartHelper;
    private String flagImageUrl; //角标图片地址
    private int floorIndex; //当前楼层
    private int positionOffset; //需要减去的position偏移量，用于埋点位置计算
    private boolean useIndexOffset; //为true时，偏移量后5个以上的位置不再加1
    private AddMicroAnimation.AddGoodAnimCallBack animCallBack;//加入选品动画回调

    /**
     * adapter is kept because add-to-selection results are written back through adapter.getCells()
     * and notifyItemChanged.
     */
    public FloorTicketsCell(SuningActivity activity, ImageLoader imageLoader, BaseBean data, HomeProductController productController, int floorIndex,
                            FloorAdapter<BaseFloorCell> adapter, int positionOffset, boolean useIndexOffset, AddMicroAnimation.AddGoodAnimCallBack animCallBack) {
        super(data);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.productController = productController;
        this.positionOffset = positionOffset;
        this.useIndexOffset = useIndexOffset;
        this.animCallBack = animCallBack;
    }

    @Override
    public int getViewType() {
        // Floor 2 gives 2000, so all goods cells of one floor share a view type and can reuse each
        // other's holders.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_tickets
                , parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // Data that is not a FloorItemGoodBean, including null, skips binding and goes to
        // postRefresh instead.
        if (null != data && data instanceof FloorItemGoodBean) {
            final GoodsViewHolder goodsViewHolder = new GoodsViewHolder(holder.itemView);
            final FloorItemGoodBean goodBean = (FloorItemGoodBean) data;
            if (null == goodBean) {
                postRefresh(this);
                return;
            }
            // relativeIndex counts from the floor's first goods item: with positionOffset 2,
            // position 12 gives 10 and the label "sp11". Only indexes below 50 are reported, here
            // and in both click handlers.
            final int relativeIndex = position - positionOffset;
            if (relativeIndex < 50) {//曝光点
                UnionStatisticsUtil.exposureWithShop("o6Cs", "xiaobiantuijian",
                        "sp" + (relativeIndex + 1), goodBean.getSupplierCode(), goodBean.getCommodityCode());
            }
            ImageView ivFlagView = (ImageView) holder.itemView.findViewById(R.id.iv_item_home_flag);
            // The corner flag shows only when flagImageUrl is non-empty; otherwise GONE removes it
            // from the layout.
            if (!TextUtils.isEmpty(flagImageUrl)) {
                ivFlagView.setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(flagImageUrl, ivFlagView);
            } else {
                ivFlagView.setVisibility(View.GONE);
            }
            // bindGoodItem runs before the sale-status check, so that check has the last word on
            // the sold-out mark and the add button.
            bindGoodItem(goodBean, goodsViewHolder, position);
            // A non-zero sale status greys the add button and drops its listener, replacing
            // whatever bindGoodItem or bindPrice set.
            if (goodBean.getSaleStatus() != 0) {
                holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
                goodsViewHolder.onShelfImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add_grey));
                goodsViewHolder.onShelfImage.setOnClickListener(null);
            } else {
                holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            }
            // position is captured at bind time, so the click reports and passes the adapter
            // position of this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (relativeIndex < 50) {
                        UnionStatisticsUtil.commClickWithShop("o6Cs", "xiaobiantuijian",
                                "sp" + (relativeIndex + 1), goodBean.getSupplierCode(), goodBean.getCommodityCode());
                    }
                    // Builds the click event from the prefix and computeDisplayPosition(position),
                    // which applies the offset rules rather than the raw adapter position.
                    StatisticsTools.setClickEvent(Utils.appendPaddedThree("100006", computeDisplayPosition(position)));
                    if (null == cartHelper) {
                        cartHelper = new IntentNavigator(activity);
                    }
                    // Non-Pg goods open the regular detail page with the codes, position and
                    // activity id in a Bundle. Pg goods pass the codes and ids as arguments and
                    // put only fromFlag and position in the Bundle.
                    if (!goodBean.isPgGood()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", goodBean.getCommodityCode());
                        bundle.putString("supplierCode", goodBean.getSupplierCode());
                        bundle.putInt("fromFlag", 210);
                        bundle.putInt("position", position);
                        bundle.putString("activityId", goodBean.getActivityId());
                        cartHelper.goToCommodityNew(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromFlag", 210);
                        bundle.putInt("position", position);
                        cartHelper.goToPgCommodityDetail(goodBean.getCommodityCode(), goodBean.getSupplierCode(), goodBean.getPgActionId(), goodBean.getActivityId(), bundle);
                    }
                }
            });
            //根据屏幕宽度设置商品图宽高
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodsViewHolder.goodsImage.getLayoutParams();
            // Two columns share the screen width less one margin, and each image also loses an
            // inner margin. If the screen is 1080 px and the two dimensions are 90 and 72 px, the
            // width is (1080 - 90) / 2 - 72 = 423, and the height matches it for a square image.
            params.width = (Utils.getScreenWidth((SuningActivity) activity) - activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_30dp)) / 2 - activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_24dp);
            params.height = params.width;
            goodsViewHolder.goodsImage.setLayoutParams(params);

        } else {
            postRefresh(this);
        }
    }


    /**
     * 计算埋点的点击位置
     *
     * @param position recyclerView的点击位置
     * @return 点击位置
     */
    private int computeDisplayPosition(int position) {
        int indexNum = 0;
        // With useIndexOffset set and a position at least 5 past the offset, only the offset is
        // subtracted; otherwise one is also added. For offset 2, positions 2, 6 and 7 give 1, 5
        // and 5, and position 8 gives 6. Without useIndexOffset, position 7 gives 6.
        if (useIndexOffset && position >= 5 + positionOffset) {
            //如果有使用position偏移量，则只做一次加一操作，如果指定position在偏移量后5个以上的，直接减去偏移量
            indexNum = position - positionOffset;
        } else {
            indexNum = position - positionOffset + 1;
        }
        return indexNum;
    }


    //绑定商品
    private void bindGoodItem(final FloorItemGoodBean goodBean, GoodsViewHolder goodsViewHolder, final int position) {
        // Uses the bean's image URL when present; otherwise builds one from commodity code,
        // supplier code and image version through ImageUrlBuilder.buildImgMoreURI with the
        // arguments 1 and 300.
        String vendorLogoImgURI = TextUtils.isEmpty(goodBean.getImgUrl()) ?
                ImageUrlBuilder.buildImgMoreURI(goodBean.getCommodityCode(), goodBean.getSupplierCode(), 1, 300, goodBean.getImgVersion())
                : goodBean.getImgUrl();
        Meteor.with(activity).loadImage(vendorLogoImgURI, goodsViewHolder.goodsImage);
        goodsViewHolder.titleText.setText(CommodityLabelSpans.buildCommodityLabels(activity, goodBean, false, false, false));
        //赚了赚了
        if (TextUtils.isEmpty(goodBean.getCommissionPrice())) {
            // INVISIBLE rather than GONE keeps the commission row's space in the layout.
            goodsViewHolder.earnedText.setVisibility(View.INVISIBLE);
        } else {
            goodsViewHolder.earnedText.setVisibility(View.VISIBLE);
            goodsViewHolder.earnedText.setText(CommodityLabelSpans.buildMakeMoneyText(activity, goodBean.getCommissionPrice()));//预计赚
        }
        //商品月销量
        goodsViewHolder.salesText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(goodBean.getMonthlySales(), activity));
        // isLogin holds whether the item counts as selected. It starts from the bean's flag and is
        // forced false when the user is logged out. Otherwise it takes the flag of the same
        // commodity code in the floor goods map when an entry exists.
        boolean isLogin = false;
        // With no productController, the add button's icon and listener are left untouched.
        if (productController != null) {
            isLogin = goodBean.isSelected();
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                isLogin = false;
            } else if (productController.getFloorGoodsMap() != null) {
                //以已选商品列表中的选中状态为准
                if (productController.getFloorGoodsMap().get(goodBean.getCommodityCode()) != null) {
                    isLogin = productController.getFloorGoodsMap().get(goodBean.getCommodityCode()).isSelected();
                }
            }
            // Selected items show the added icon with no listener, so they cannot be added again
            // from this button.
            if (isLogin) {
                goodsViewHolder.onShelfImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_added));
                goodsViewHolder.onShelfImage.setOnClickListener(null);
            } else {
                goodsViewHolder.onShelfImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add));
                goodsViewHolder.onShelfImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap reports the "sj" label under the same 50-index limit, then sends
                        // logged-out users to login instead of requesting.
                        int relativeIndex = position - positionOffset;
                        if (relativeIndex < 50) {//点击埋点
                            UnionStatisticsUtil.commClickWithShop("o6Cs", "xiaobiantuijian",
                                    "sj" + (relativeIndex + 1), goodBean.getSupplierCode(), goodBean.getCommodityCode());
                        }
                        StatisticsTools.setClickEvent(Utils.appendPaddedThree("100007", computeDisplayPosition(position)));
                        if (!SuningApplication.getInstance().getUserService().isLogin()) {
                            new IntentNavigator(activity).goToLogin();
                        } else {
                            if (productController != null) {
                                // requestCommodityDetail gets the position and the bean; its
                                // result goes to handleAddToCartResult along with the tapped view
                                // for the animation.
                                productController.requestCommodityDetail(new SuningNetTask.OnResultListener() {
                                    @Override
                                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                                        handleAddToCartResult(task, result, v);
                                    }
                                }, position, goodBean);
                            }
                        }
                    }
                });
            }
        }
        // Price is bound after the add button, so a zero price greys the button and drops the
        // listener set just above.
        bindPrice(goodBean.getCommodityPrice(), goodsViewHolder);
        // For Pg goods the sales line becomes the pingou label plus the cached count for the
        // commodity code, or "0" when the map or the entry is missing.
        if (goodBean.isPgGood()) {
            if (productController != null && productController.getPgSaleItemMap() != null && productController.getPgSaleItemMap().get(goodBean.getCommodityCode()) != null) {
                SaleListBean.CachedCount cc = productController.getPgSaleItemMap().get(goodBean.getCommodityCode());
                goodsViewHolder.salesText.setText(
                        new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou))
                                .append(Utils.formatSalesCount(cc.getCount() + "", activity)).toString());
            } else {
                goodsViewHolder.salesText.setText(
                        new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou))
                                .append(Utils.formatSalesCount("0", activity)).toString());
            }
        }
        // With no coupon map, no entry for the code, or show type "3", the badge is hidden. Type
        // "1" shows an amount off and recomputes price and earnings, and type "2" shows the coupon
        // text on a discount background. Any other type makes the badge visible without setting
        // its background or text.
        if (productController != null && productController.getCouponItems() != null) {
            HomeCouponItemInfoBean couponItemInfoBean = productController.getCouponItems().get(goodBean.getCommodityCode());
            if (couponItemInfoBean == null || TextUtils.equals("3", couponItemInfoBean.getCouponShowType())) {
                goodsViewHolder.subCouponPriceText.setVisibility(View.GONE);
                return;
            }
            goodsViewHolder.subCouponPriceText.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", couponItemInfoBean.getCouponShowType())) {//券后价
                goodsViewHolder.subCouponPriceText.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_testb));
                goodsViewHolder.subCouponPriceText.setText(activity.getString(R.string.wx_mini_yuan, couponItemInfoBean.getCouponText()));
                // The coupon is applied only when both strings are non-empty and the price is
                // strictly greater than the coupon; price "10" with coupon "10" keeps the original
                // price and earnings.
                if (!TextUtils.isEmpty(goodBean.getCommodityPrice())
                        && !TextUtils.isEmpty(couponItemInfoBean.getCouponText())
                        && Utils.parseDoubleSafe(goodBean.getCommodityPrice()) > Utils.parseDoubleSafe(couponItemInfoBean.getCouponText())) {
                    // BigDecimal parses the original strings and subtracts exactly: "99.00" minus
                    // "10" gives 89.00, which bindPrice then shows in place of the full price.
                    BigDecimal priceAfterDiscount = new BigDecimal(goodBean.getCommodityPrice()).subtract(new BigDecimal(couponItemInfoBean.getCouponText()));
                    bindPrice(String.valueOf(priceAfterDiscount), goodsViewHolder);
                    if (!TextUtils.isEmpty(goodBean.getRebateCommissionRate())) {
                        goodsViewHolder.earnedText.setVisibility(View.VISIBLE);
                        // Earnings are recomputed from the reduced price and the rate, then
                        // truncated to two places: 89.00 × 0.123 = 10.94700 becomes 10.94. The
                        // result replaces the commission text set earlier.
                        BigDecimal sESPArticleEarn = priceAfterDiscount.multiply(new BigDecimal((goodBean.getRebateCommissionRate())))
                                .setScale(2, RoundingMode.DOWN);
                        goodsViewHolder.earnedText.setText(CommodityLabelSpans.buildMakeMoneyText(activity, sESPArticleEarn + ""));
                    }
                }
            } else if (TextUtils.equals("2", couponItemInfoBean.getCouponShowType())) {//折扣
                goodsViewHolder.subCouponPriceText.setBackground(activity.getResources().getDrawable(R.drawable.icon_discount_white_bg));
                goodsViewHolder.subCouponPriceText.setText(couponItemInfoBean.getCouponText());
            }
        } else {
            goodsViewHolder.subCouponPriceText.setVisibility(View.GONE);
        }
    }

    //绑定价格
    private void bindPrice(String commodityPrice, GoodsViewHolder goodsViewHolder) {
        // A price Utils.isZeroPrice accepts marks the item as not for sale: the sold-out mark
        // shows, the no_sale text appears, and the add button turns grey with no listener.
        if (Utils.isZeroPrice(commodityPrice)) {
            //该商品不售卖，置灰，价格显示"不售卖"
            goodsViewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            goodsViewHolder.afterPriceText.setText(activity.getString(R.string.no_sale));
            goodsViewHolder.onShelfImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add_grey));
            goodsViewHolder.onShelfImage.setOnClickListener(null);
        } else {
            // INVISIBLE hides the mark but keeps its space; the sale-status step in bindViewHolder
            // runs afterwards and sets the mark again.
            goodsViewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
            goodsViewHolder.afterPriceText.setText(CommodityLabelSpans.buildYuanText(activity, commodityPrice));
        }
    }

    /**
     * 选品结果返回
     */
    private void handleAddToCartResult(SuningNetTask task, SuningNetResult result, View view) {
        // A missing task or result is ignored without any message.
        if (null == task || null == result) {
            return;
        }
        // On failure the status code is read from the result data when it is a String. "3000"
        // shows a toast and then marks the item selected the same way as success, and "3001" and
        // "3002" show their own messages. Any other code, or data that is not a String, shows the
        // generic failure toast.
        if (!result.isSuccess()) {
            if (result.getData() instanceof String) {
                String statusCode = (String) result.getData();
                if ("3000".equals(statusCode)) {
                    Toast.makeText(activity, "已经加入选品!", Toast.LENGTH_SHORT).show();
                    // The task id is used as the index into adapter.getCells(), so the cell
                    // updated is the one at that index, not necessarily this one.
                    int taskId = task.getId();
                    FloorTicketsCell cell = (FloorTicketsCell) adapter.getCells().get(taskId);
                    if (cell.data instanceof FloorItemGoodBean) {
                        ((FloorItemGoodBean) cell.data).setSelected(true);
                        if (productController.getFloorGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
                            productController.getFloorGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(true);
                        } else {
                            productController.getFloorGoodsMap().put(((FloorItemGoodBean) cell.data).getCommodityCode(), (FloorItemGoodBean) cell.data);
                        }
                        adapter.notifyItemChanged(taskId);
                        if (null != animCallBack) {
                            animCallBack.onGoodAnimationEnd(view);
                        }
                    }
                } else if ("3001".equals(statusCode)) {
                    ToastHelper.showToast(activity, activity.getString(R.string.add_microshop_fail),
                            activity.getString(R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
                } else if ("3002".equals(statusCode)) {
                    Toast.makeText(activity, activity.getString(R.string.add_microshop_no_popularize), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // On success the cell at the task id must be a FloorTicketsCell, otherwise nothing
        // changes.
        int taskId = task.getId();
        if (!(adapter.getCells().get(taskId) instanceof FloorTicketsCell)) {
            return;
        }
        FloorTicketsCell cell = (FloorTicketsCell) adapter.getCells().get(taskId);
        // Marks the bean selected and mirrors that into the floor goods map, either updating the
        // entry for its commodity code or adding this bean, so later binds of that code read it as
        // selected. notifyItemChanged then rebinds the item to show the added icon, and the
        // animation callback receives the tapped view.
        if (cell.data instanceof FloorItemGoodBean) {
            ((FloorItemGoodBean) cell.data).setSelected(true);
            if (productController.getFloorGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
                productController.getFloorGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(true);
            } else {
                productController.getFloorGoodsMap().put(((FloorItemGoodBean) cell.data).getCommodityCode(), (FloorItemGoodBean) cell.data);
            }
            adapter.notifyItemChanged(taskId);
            if (null != animCallBack) {
                animCallBack.onGoodAnimationEnd(view);
            }
        }
    }

    @Override
    public void release() {

    }

}
