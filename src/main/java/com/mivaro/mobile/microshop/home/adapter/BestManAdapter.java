/*
 * Shows a list of commodity rows in a RecyclerView on top of RbaseAdapter, which supplies the item
 * list, the view types and the bind order. createHolder maps each row's layout type to one of four
 * layouts, and every layout uses the one BestManViewHolder. For each commodity row RbaseAdapter
 * calls bindItemAt and then bindItem, and for layout type 3 it also calls bindBean, so visibility
 * set in bindItem overrides what bindItemAt set. After binding, this class sends an exposure event
 * for each row that holds a commodity.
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
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;

public class BestManAdapter extends RbaseAdapter {

    /**
     * Called from bindBean's click handler; while it is null, taps on the single-index row do
     * nothing.
     */
    private ShowDialogListener dialogListener;
    /**
     * Passed to bindTodayOrHotText for every commodity row; it stays null until setPageCode is
     * called.
     */
    private String pageCode;
    /**
     * A fixed source index of 1, handed to bindShareLayout together with each row's position.
     */
    private int sourceIndex = 1;
    /**
     * When this equals "2", rows show the estimated-earnings views and keep the share layout
     * invisible.
     */
    private String displayType;

    /**
     * The viewType comes from RbaseAdapter.getItemViewType, which returns the layout type of the
     * row's bean.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BestManAdapter(Context context) {
        super(0, context);
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setDialogListener(ShowDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Layout types 0 and 3 are commodity rows, and 1 and 2 are placeholder layouts. Any other
     * viewType returns null, so every bean in the list must carry one of these four types.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        if (viewType == 0) {
            //普通商品
            holder = new BestManViewHolder(parent, R.layout.best_man_commodity_item);
        } else if (viewType == 1) {
            //无商品
            holder = new BestManViewHolder(parent, R.layout.best_man_no_data);
        } else if (viewType == 2) {
            //空白分类
            holder = new BestManViewHolder(parent, R.layout.empty_data_layout);
        } else if (viewType == 3) {
            //带标头商品
            holder = new BestManViewHolder(parent, R.layout.best_man_title_commodity_item);
        }
        return holder;
    }

    /**
     * RbaseAdapter binds the holder first, and then one exposure event is sent per bind. The
     * subtitle uses the one-based row, so position 0 reports "sp1" and position 4 reports "sp5".
     * Rows that wrap only a category have no commodity and send nothing.
     */
    @Override
    public void bindItem(BaseHolder holder, int position) {
        super.bindItem(holder, position);
        if (null != getCommodity(position)) {
            //全站埋点
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                    .withPrimaryKey("aYLeXmAAaA")
                    .withTitle("sp")
                    .withSubtitle("sp"
                            + (position + 1))
                    .withPriceText("prd")
                    .withCategory(getCommodity(position).getCommodityCode())
                    .withShopName(getCommodity(position).getSupplierCode())
                    .withShopId(getCommodity(position).getSupplierCode())
                    .withLevelText(getCommodity(position).getOriginPriceTypeCode())
                    .build(), false);
        }
    }

    /**
     * All four layouts use this holder, and findViewById returns null for ids that a layout lacks.
     * Views here can therefore be null in the placeholder layouts, which is why singleIndexLayout
     * is checked for null before use.
     */
    class BestManViewHolder extends BaseHolder {

        private CustomRoundAngleImageView goodsImage = (CustomRoundAngleImageView) findView(R.id.goods_image);
        private TextView goodsName = (TextView) findView(R.id.goods_name);
        private TextView quanTv = (TextView) findView(R.id.tv_quan);
        private TextView earnTv = (TextView) findView(R.id.tv_earn);
        private TextView salesTv = (TextView) findView(R.id.tv_sales);
        private TextView priceTv = (TextView) findView(R.id.tv_price);
        private TextView priceNameTv = (TextView) findView(R.id.tv_price_name);
        private TextView noSaleTv = (TextView) findView(R.id.tv_no_sale);
        private RelativeLayout estimatedLayout = (RelativeLayout) findView(R.id.recommend_estimated_earnings_layout);
        private TextView estimatedTv = (TextView) findView(R.id.recommend_estimated_earnings_tv);
        private LinearLayout shareLayout = (LinearLayout) findView(R.id.lay_share);
        private ImageView noSaleImage = (ImageView) findView(R.id.no_sale_image);
        public LinearLayout couponLayout = (LinearLayout) itemView.findViewById(R.id.coupon_lay);
        public LinearLayout newCouponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
        public TextView activityTv = (TextView) itemView.findViewById(R.id.activity_tv);
        private final View activeImage = itemView.findViewById(R.id.image_active);
        private CircleImageView headImage = (CircleImageView) itemView.findViewById(R.id.best_man_head_img);
        private TextView nameTv = (TextView) itemView.findViewById(R.id.best_man_mane_tv);
        private LinearLayout singleIndexLayout = (LinearLayout) itemView.findViewById(R.id.home_best_man_single_index_lay);
        private TextView singleIndexTv = (TextView) itemView.findViewById(R.id.home_best_man_single_index_tv);
        private TextView todayOrderTv = (TextView) itemView.findViewById(R.id.home_best_man_today_order_tv);
        private TextView commissionTodayTv = (TextView) itemView.findViewById(R.id.home_best_man_estimated_commission_today_tv);

        public BestManViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        /**
         * Runs before bindItem for each commodity row, so the availability rules in bindItem can
         * still hide the price and estimated-earnings views set here.
         */
        @Override
        public void bindItemAt(CommodityItem goods, int position) {
            bindPrice(goodsName, goods);
            // A non-empty price in the extra info takes precedence over the coupon amount. new
            // BigDecimal throws NumberFormatException when that string is not a decimal number.
            if (goods.getExtraInfo() != null && !TextUtils.isEmpty(goods.getExtraInfo().getPrice())) {
                BigDecimal bigDecimal = new BigDecimal(goods.getExtraInfo().getPrice());
                bindDecimalPrice(priceTv, bigDecimal);
            } else {
                bindDecimalPrice(priceTv, goods.getCouponAmountDecimal());
            }
            bindImage(goodsImage, goods);

            bindTodayOrHotText(pageCode, salesTv, goods, BestManAdapter.this.context);
            bindShareLayout(earnTv, shareLayout, BestManAdapter.this.context, "aYLeXmAAaA", "sp", sourceIndex, position, goods);

            CommodityViews.bindTextWithTwoViews(BestManAdapter.this.context, quanTv, couponLayout, newCouponLayout, goods);
            CommodityViews.bindSubtitleWithView(
                    activityTv, couponLayout, goods, BestManAdapter.this.context.getString(R.string.grade_coupon_full_reduction));
            CommodityViews.setRewardVisibility(activeImage, goods);

            // Example: with displayType "2" and a commodity that fails isValidGoods, this shows
            // the estimated-earnings views, but bindItem runs next and makes them invisible again.
            if (TextUtils.equals(displayType, "2")) {
                estimatedLayout.setVisibility(View.VISIBLE);
                estimatedTv.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Hot-sale category entries that RbaseAdapter passes in are ignored by this holder.
         */
        @Override
        public void bindBeanAt(CommodityCategory commodityCategory, int position) {

        }

        /**
         * Only layout type 3 rows reach this method, with the adapter's stored user info, which
         * may be null. The click handler below is attached even in that case. Empty fields leave
         * the view's current text in place.
         */
        @Override
        public void bindBean(BullBoardUser bestManInfo) {
            if (null != bestManInfo) {
                if (!TextUtils.isEmpty(bestManInfo.getUserName())) {
                    String name = bestManInfo.getUserName();
                    int nameLen = bestManInfo.getUserName().length();
                    // Names longer than three characters keep two characters at each end, so
                    // "abcdef" becomes "ab***ef". A name of three or fewer characters, such as
                    // "abc", is shown unchanged.
                    if (nameLen > 3) {
                        name = bestManInfo.getUserName().substring(0, 2) + "***"
                                + bestManInfo.getUserName().substring(nameLen - 2, nameLen);
                    }
                    nameTv.setText(name);
                }

                if (!TextUtils.isEmpty(bestManInfo.getOrderIndex())) {
                    singleIndexTv.setText(bestManInfo.getOrderIndex());
                }

                if (!TextUtils.isEmpty(bestManInfo.getDealOrderCount())) {
                    todayOrderTv.setText(bestManInfo.getDealOrderCount());
                }

                if (!TextUtils.isEmpty(bestManInfo.getPredictCommission())) {
                    // The commission passes through Utils.formatAmount before display, while the
                    // order index and order count are shown as given.
                    commissionTodayTv.setText(Utils.formatAmount(bestManInfo.getPredictCommission()));
                }
            }
            if(null != singleIndexLayout){
                singleIndexLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != dialogListener){
                            dialogListener.show(
                                    BestManAdapter.this.context.getResources().getString(R.string.home_best_man_single_index),
                                    BestManAdapter.this.context.getResources().getString(R.string.home_best_man_single_index_explanation));
                        }
                    }
                });
            }
        }

        /**
         * Switches the row between the unavailable and available states using isValidGoods. Each
         * branch sets every affected view explicitly, because a recycled holder keeps the
         * visibility of the row it showed before.
         */
        @Override
        public void bindItem(CommodityItem suningGoods) {
            if (!isValidGoods(suningGoods)) {
                noSaleTv.setText(BestManAdapter.this.context.getResources().getString(R.string.no_sale));
                noSaleImage.setVisibility(View.VISIBLE);
                noSaleTv.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.INVISIBLE);
                priceTv.setVisibility(View.GONE);
                priceNameTv.setVisibility(View.GONE);
                estimatedLayout.setVisibility(View.INVISIBLE);
                estimatedTv.setVisibility(View.INVISIBLE);
            } else {
                noSaleImage.setVisibility(View.INVISIBLE);
                noSaleTv.setVisibility(View.INVISIBLE);
                // Available rows follow the same display-type rule as bindItemAt: with "2" the
                // share layout stays invisible, and otherwise it is shown.
                if (TextUtils.equals(displayType, "2")) {
                    shareLayout.setVisibility(View.INVISIBLE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                }
                priceTv.setVisibility(View.VISIBLE);
                priceNameTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the single-index title and its explanation, both read from string resources, when
     * that row is tapped.
     */
    public interface ShowDialogListener{
        void show(String title, String content);
    }
}
