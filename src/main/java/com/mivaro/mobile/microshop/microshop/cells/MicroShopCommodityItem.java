/*
 * Binds one commodity of a micro shop floor into a list row and handles the row's taps, long
 * presses and checkbox selection. onBindViewHolder removes the cell when its data is not a
 * FloorItemGoodBean. Otherwise it records an exposure, hands the row to bindGoodsView, and then
 * wires the long-press and click listeners. bindGoodsView fills the image, title, commission,
 * sales and price. It reads three maps on the shared HomeProductController: selected goods, pg
 * sale counts and coupons. bindPriceView sets the sold-out badge, and later steps read that
 * badge's visibility, so it must run before them.
 */
package com.mivaro.mobile.microshop.microshop.cells;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloor;
import com.mivaro.mobile.microshop.microshop.holder.GoodsViewHolder;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MicroShopCommodityItem extends BaseFloor<BaseBean> {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Shared with the other cells; its floor goods map is keyed by commodity code and both
     * restores this row's checkbox state and caps new selections by its size.
     */
    private HomeProductController productController;
    private onMicroShopItemSelectListener selectListener;
    private onItemLongClickListener longClickListener;
    private int floorIndex;

    /**
     * 构造方法
     *
     * @param baseBean
     */
    public MicroShopCommodityItem(Activity activity, BaseBean baseBean, int floorIndex, onMicroShopItemSelectListener selectListener,
                                  onItemLongClickListener longClickListener, HomeProductController productController) {
        super(baseBean);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.selectListener = selectListener;
        this.longClickListener = longClickListener;
        this.productController = productController;
    }

    @Override
    public int getViewType() {
        // Cells built with the same floorIndex report the same view type, e.g. floorIndex 3 gives
        // 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the patch proxy reports the call as supported, its result is returned and the body
        // is skipped; every method here begins with such a check under its own id.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 12917, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microshop_floor_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(FloorViewHolder h, final int position) {
        if (PatchProxy.proxy(new Object[]{h, new Integer(position)}, this, patchRedirect, false, 12918, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Anything other than a FloorItemGoodBean is taken out of the list by its adapter and
        // nothing is bound.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            adapter.removeCell(this);
            return;
        }
        GoodsViewHolder holder = new GoodsViewHolder(h.itemView);
        final FloorItemGoodBean goodsBean = (FloorItemGoodBean) data;
        // Logged on every bind, so each time the row is bound again the exposure is recorded
        // again.
        UnionStatisticsUtil.exposureWithShop("EgNvs", String.valueOf(position), "xq", goodsBean.getSupplierCode(), goodsBean.getCommodityCode());
        // Any non-zero sale status shows the badge here, but bindPriceView sets it again from both
        // price and status, so this is only its starting state.
        if (goodsBean.getSaleStatus() != 0) {
            h.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
        } else {
            h.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
        }
        bindGoodsView(goodsBean, holder, position);
        // Both listeners capture this bind's bean and position; the next bind replaces them.
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12921, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(goodsBean, position, goodsBean.getSelectId());
                    return true;
                }
                // With no long-press listener the press is left unconsumed, so the click listener
                // fires when the finger lifts and opens the detail page.
                return false;
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12922, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is logged with the same position and codes as the exposure before
                // navigation starts.
                UnionStatisticsUtil.commClickWithShop("EgNvs", String.valueOf(position), "xq", goodsBean.getSupplierCode(), goodsBean.getCommodityCode());
                IntentNavigator productNavigator = new IntentNavigator(activity);
                // Goods whose isPgGood() is false open the regular commodity page with both codes
                // in a Bundle; the others go to the pg page with the pg action id and an empty
                // last argument.
                if (!goodsBean.isPgGood()) {
                    Bundle b = new Bundle();
                    b.putString("commodityCode", goodsBean.getCommodityCode());
                    b.putString("supplierCode", goodsBean.getSupplierCode());
                    productNavigator.goToCommodityNew(b);
                } else {
                    productNavigator.goToPgCommodity(goodsBean.getCommodityCode(), goodsBean.getSupplierCode(), goodsBean.getPgActionId(), "");
                }
            }
        });
    }


    private void bindGoodsView(final FloorItemGoodBean goodsBean, final GoodsViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{goodsBean, holder, new Integer(position)}, this, patchRedirect, false, 12919, new Class[]{FloorItemGoodBean.class, GoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // When the bean carries no image URL, one is built from the commodity and supplier codes
        // and the image version.
        String imageUrl = TextUtils.isEmpty(goodsBean.getImgUrl()) ?
                ImageUrlBuilder.buildImgMoreURI(goodsBean.getCommodityCode(), goodsBean.getSupplierCode(), 1, 200, goodsBean.getImgVersion()) : goodsBean.getImgUrl();
        Meteor
                .with(activity)
                .loadImage(imageUrl, holder.imageView, R.mipmap.icon_default_img);

        holder.titleView.setText(CommodityLabelSpans.buildCommodityLabels(activity, goodsBean, false, false, false));
        // Only an empty value or the exact text "0.00" hides the commission; INVISIBLE keeps its
        // space so the row layout does not shift.
        if (TextUtils.isEmpty(goodsBean.getCommissionPrice()) || goodsBean.getCommissionPrice().equals("0.00")) {
            holder.commissionView.setText("");
            holder.commissionView.setVisibility(View.INVISIBLE);
        } else {
            holder.commissionView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, goodsBean.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
            holder.commissionView.setVisibility(View.VISIBLE);
        }

        // For goods whose isPgGood() is true, this sales text is overwritten further down.
        holder.salesView.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(goodsBean.getMonthlySales(), activity));
        // The checkbox state is derived from whether the commodity code is a key in the
        // controller's floor goods map, and the bean's selected flag is synced to match.
        if (productController.getFloorGoodsMap().get(goodsBean.getCommodityCode()) == null) {
            // The old listener is detached first so that restoring the state does not fire it and
            // log a click or notify selectListener for a change the user did not make.
            holder.selectBox.setOnCheckedChangeListener(null);
            holder.selectBox.setChecked(false);
            goodsBean.setSelected(false);
        } else {
            holder.selectBox.setOnCheckedChangeListener(null);
            holder.selectBox.setChecked(true);
            goodsBean.setSelected(true);
        }

        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 12923, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The event id is built from the fixed prefix and the row position.
                StatisticsTools.setClickEvent(Utils.appendPaddedThree("105003", position));
                UnionStatisticsUtil.commClickWithShop("EgNvs", String.valueOf(position), "xz", goodsBean.getSupplierCode(), goodsBean.getCommodityCode());
                // With no selectListener the box still toggles, but the bean's flag keeps the
                // value restored above.
                if (selectListener != null) {
                    if (isChecked) {
                        // When the map already holds more than five entries the new selection is
                        // refused: with six entries a check is undone, with five it passes.
                        if (productController.getFloorGoodsMap().size() > 5) {
                            Toast toast = Toast.makeText(activity, R.string.microshop_notice, Toast.LENGTH_LONG);
                            toast.show();
                            // The listener is still attached, so this call re-enters it with
                            // isChecked false, which logs again, clears the bean's flag and tells
                            // selectListener.
                            holder.selectBox.setChecked(false);
                            return;
                        }
                        goodsBean.setSelected(true);
                    } else {
                        goodsBean.setSelected(false);
                    }
                    // The bean's selected flag is already updated when the listener receives it.
                    selectListener.onItemSelected(goodsBean, position);
                }
            }
        });

        holder.commissionView.setBackground(null);
        // First pass with the list price; a coupon of show type "1" may rebind it with the
        // discounted price.
        bindPriceView(goodsBean.getCommodityPrice(), goodsBean.getSaleStatus(), holder, 3);
        if (goodsBean.isPgGood()) {
            // Without a controller, a map or an entry for this code, the pg sales line shows a
            // count of "0".
            if (productController == null || productController.getPgSaleItemMap() == null || productController.getPgSaleItemMap().get(goodsBean.getCommodityCode()) == null) {
                holder.salesView.setVisibility(View.VISIBLE);
                holder.salesView.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + Utils.formatSalesCount("0", activity));
            } else {
                SaleListBean.CachedCount item = productController.getPgSaleItemMap().get(goodsBean.getCommodityCode());
                holder.salesView.setVisibility(View.VISIBLE);
                holder.salesView.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + Utils.formatSalesCount("" + item.getSaleCount(), activity));
            }
        }

        // Reads the badge state just set by bindPriceView: a sold-out row keeps the space of its
        // price and commission but shows neither.
        if (holder.itemView.findViewById(R.id.iv_sold_out).getVisibility() == View.VISIBLE) {
            holder.commissionView.setVisibility(View.INVISIBLE);
            holder.priceView.setVisibility(View.INVISIBLE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.commissionView.setVisibility(View.VISIBLE);
        }

        // isUnionCommodity() yields text, and only the exact value "false" selects the non-union
        // layout; null or any other value takes the union branch.
        if (TextUtils.equals("false", goodsBean.isUnionCommodity())) {
            //CPS false
            holder.couponView.setVisibility(View.GONE);
            // The badge is hidden here even when bindPriceView showed it.
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            holder.priceView.setText("");
            holder.commissionView.setVisibility(View.GONE);
            holder.nonUnionView.setVisibility(View.VISIBLE);
        } else {
            //CPS true 有佣金和优惠券。
            holder.commissionView.setBackground(null);
            holder.nonUnionView.setVisibility(View.GONE);
            holder.commissionView.setVisibility(View.VISIBLE);
        }

        // Non-union goods, or a missing controller or coupon map, end the bind before any coupon
        // lookup, leaving the coupon view as set above.
        if (TextUtils.equals("false", goodsBean.isUnionCommodity()) || productController == null || productController.getCouponItems() == null) {
            return;
        }

        // The coupon is found by commodity code, and its show type and text are copied onto the
        // bean.
        HomeCouponItemInfoBean couponBean = productController.getCouponItems().get(goodsBean.getCommodityCode());

        if (couponBean == null) {
            holder.couponView.setVisibility(View.GONE);
            //没有优惠券，不显示其他。
            return;
        }
        //有优惠券
        goodsBean.setCouponShowType(couponBean.getCouponShowType());
        goodsBean.setCouponText(couponBean.getCouponText());

        // Show type "3" hides the coupon; "1" shows an amount and reprices; "2" shows discount
        // text; any other type leaves the view visible with its earlier background and text.
        if (TextUtils.equals("3", couponBean.getCouponShowType())) {
            holder.couponView.setVisibility(View.GONE);
            return;
        }
        holder.couponView.setVisibility(View.VISIBLE);


        if (TextUtils.equals("1", couponBean.getCouponShowType())) {
            holder.couponView.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_testb));
            holder.couponView.setText(activity.getString(R.string.wx_mini_yuan, couponBean.getCouponText()));

            String commodityPrice = goodsBean.getCommodityPrice();
            String couponText = couponBean.getCouponText();

            // The price must be strictly above the coupon amount. For example, "59.90" less "10"
            // gives 49.90 through BigDecimal, which keeps the decimal digits exact; an equal or
            // larger coupon leaves the list price bound.
            if (!TextUtils.isEmpty(commodityPrice) && !TextUtils.isEmpty(couponText) && Utils.parseDoubleSafe(commodityPrice) > Utils.parseDoubleSafe(couponText)) {//有优惠券金额
                //价格取宝贝价格减优惠券金额。
                BigDecimal price = new BigDecimal(commodityPrice).subtract(
                        new BigDecimal(couponText));
                // Rebinds the price text, and the badge with it, from the discounted amount.
                bindPriceView(String.valueOf(price), goodsBean.getSaleStatus(), holder, 3);

                //佣金使用新价格
                if (!TextUtils.isEmpty(goodsBean.getRebateCommissionRate())) {
                    holder.commissionView.setVisibility(View.VISIBLE);
                    // The commission is the discounted price times the rebate rate, truncated to
                    // two decimals: 49.90 × 0.05 = 2.4950 becomes 2.49.
                    BigDecimal n_commissionPrice = price.multiply(new
                            BigDecimal(goodsBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                    holder.commissionView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, "" + n_commissionPrice, R.dimen.android_public_textsize_12sp));
                }
            }
        } else if (TextUtils.equals("2", couponBean.getCouponShowType())) {

            // Show type "2" displays the coupon text unchanged, with no repricing.
            holder.couponView.setBackground(activity.getResources().getDrawable(R.drawable.icon_discount_white_bg));
            holder.couponView.setText(couponBean.getCouponText());
        }

    }

    /**
     * Sets the price text and the sold-out badge together; the badge becomes INVISIBLE rather than
     * GONE when the item is on sale.
     */
    private void bindPriceView(String commodityPrice, int saleStatus, GoodsViewHolder holder, int textSize) {
        if (PatchProxy.proxy(new Object[]{commodityPrice, new Integer(saleStatus), holder, new Integer(textSize)}, this, patchRedirect, false, 12920, new Class[]{String.class, Integer.TYPE, GoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A price that Utils.isZeroPrice accepts, or any non-zero sale status, marks the row sold
        // out and passes 4 in place of textSize.
        if (Utils.isZeroPrice(commodityPrice) || saleStatus != 0) {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            holder.priceView.setText(CommodityLabelSpans.buildStatusPriceText(activity, commodityPrice, 4));
        } else {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
            holder.priceView.setText(CommodityLabelSpans.buildStatusPriceText(activity, commodityPrice, textSize));
        }
    }

    @Override
    public void onRecycle() {
    }


    /**
     * Called after each checkbox change that reaches it, including the forced uncheck when the
     * selection cap is hit.
     */
    public interface onMicroShopItemSelectListener {
        void onItemSelected(FloorItemGoodBean bean, int position);
    }

    public interface onItemLongClickListener {
        /**
         * Receives the bean's select id along with the bean and its row position.
         */
        void onItemLongClick(FloorItemGoodBean bean, int position, String selectId);
    }

}
