/*
 * Renders one search-result product as a floor cell. It inflates a product row, fills in title,
 * price, monthly sales, commission and image from its CommodityItem, and chooses between a priced
 * look and a sold-out look. Binding and clicking each build a statistics record whose title
 * follows the current sort type and whose subtitle is the 1-based row position; binding tracks it
 * as an exposure and clicking tracks it as a click. A click also opens a web page for the product,
 * built from the host config, the commodity and supplier codes and the app version. onClick
 * reports the position saved during the last bind.
 */
package com.mivaro.mobile.microshop.carrefour.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.carrefour.fragment.CarreFourSearchResultFragment;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.math.BigDecimal;

public class CarrefourProductAdapter extends BaseFloorCell<CommodityItem> implements View.OnClickListener {
    private CarreFourSearchResultFragment fragment;
    private int pageIndex;
    /**
     * 当前设置了数据的数据对象
     **/
    private CommodityItem currentItem;
    /**
     * Row position from the most recent bindViewHolder call, reused by onClick for the click
     * statistics subtitle.
     */
    private int position;
    /**
     * 排序类型
     **/
    private String sortType;

    public CarrefourProductAdapter(Activity context, CarreFourSearchResultFragment fragment, CommodityItem data, FloorAdapter<BaseFloorCell> adapter,
                                   int pageIndex, String sortType) {
        super(data);
        // activity and adapter are fields inherited from BaseFloorCell and are assigned here
        // rather than through super.
        this.activity = context;
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.adapter = adapter;
        this.sortType = sortType;
    }

    @Override
    public int getViewType() {
        // Each result page gets its own view type; pageIndex 2 gives 2000.
        return pageIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carre_four_tab_product, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (data == null || !(data instanceof CommodityItem)) {
            // Without usable data nothing is bound; the cell is handed to postRefresh instead.
            postRefresh(this);
        } else {
            this.position = position;
            currentItem = data;

            //统计
            CommodityDetail2 commodityDetail = new CommodityDetail2.Builder().withPrimaryKey("an533Saaaa").withSubtitle("prd" + (position + 1)).build();
            // Only these four sort strings (two of them price sorts) map to a statistics title;
            // any other or null sort type leaves the title unset.
            if (TextUtils.equals(sortType, "zonghe"))//综合
            {
                commodityDetail.setTitle("zh");
            } else if (TextUtils.equals(sortType, "price-asc") || TextUtils.equals(sortType, "price-desc") ) {//价格排序
                commodityDetail.setTitle("jg");
            }else if (TextUtils.equals(sortType, "xiaoliang-desc"))//销量
            {
                commodityDetail.setTitle("xl");
            }else if (TextUtils.equals(sortType, "commission-desc"))//佣金金额
            {
                commodityDetail.setTitle("yjje");
            }
            UnionStatisticsUtil.track(commodityDetail, false);


            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            //设置商品名称
            if (TextUtils.isEmpty(currentItem.getCommodityName())) {
                productViewHolder.titleView.setText("");
            } else {
                productViewHolder.titleView.setText(currentItem.getCommodityName());
            }

            //设置商品价格
            if (!TextUtils.isEmpty(currentItem.getCommodityPrice())) {
                BigDecimal bd2 = new BigDecimal(currentItem.getCommodityPrice());
                // ROUND_UP rounds away from zero at two decimals, so a price of "12.341" shows as
                // "¥12.35"; a non-numeric string makes the BigDecimal constructor throw
                // NumberFormatException.
                productViewHolder.priceView.setText("¥" + bd2.setScale(2, BigDecimal.ROUND_UP));
            } else {
                productViewHolder.priceView.setText("");
            }



            //设置商品销量
            if (!TextUtils.isEmpty(currentItem.getMonthlySales())) {
                // The sales value goes through Utils.formatSalesCount for display; an empty value
                // falls back to a fixed zero-sold text.
                String salesCount = Utils.formatSalesCount(currentItem.getMonthlySales() + "", productViewHolder.itemView.getContext());
                productViewHolder.soldView.setText("已售" + salesCount);
            } else {
                productViewHolder.soldView.setText("已售0件");
            }


            //获得的佣金
            if (!TextUtils.isEmpty(currentItem.getCommission())) {
                BigDecimal bd2 = new BigDecimal(currentItem.getCommission());
                // Commission uses ROUND_DOWN, the opposite of the price, so "3.459" shows as 3.45;
                // the result is wrapped in a span sized from the 11sp dimension.
                productViewHolder.earnedView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, bd2.setScale(2, BigDecimal.ROUND_DOWN) + "", R.dimen.android_public_textsize_11sp));
            } else {
                productViewHolder.earnedView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, "0.00", R.dimen.android_public_textsize_11sp));
            }
            Utils.setPriceTypeface(productViewHolder.getRootView().getContext(), productViewHolder.earnedView);


            Meteor.with(activity).loadImage(currentItem.getImageUrl(), productViewHolder.imageView, R.mipmap.icon_default_img);
            Utils.setPriceTypeface(productViewHolder.getRootView().getContext(), productViewHolder.earnedView);
            Utils.setPriceTypeface(productViewHolder.getRootView().getContext(), productViewHolder.priceView);


            //saleStatus 为 "0" 且有价格时显示价格，否则显示已抢光
            if (TextUtils.equals(currentItem.getSaleStatus(), "0")
                    && !TextUtils.isEmpty(productViewHolder.priceView.getText()) && !TextUtils.equals("¥0.00", productViewHolder.priceView.getText())) {

                // Reached only when saleStatus is "0" and the price text set above is neither
                // empty nor "¥0.00". Because the check reads the view's text, price formatting
                // must run first. A price of "0" renders as "¥0.00" and so takes the sold-out
                // branch, which hides price and earnings.
                productViewHolder.soldOutView.setVisibility(View.GONE);
                productViewHolder.priceView.setVisibility(View.VISIBLE);
                productViewHolder.earnedView.setVisibility(View.VISIBLE);
                productViewHolder.noPriceView.setVisibility(View.GONE);
            } else {

                productViewHolder.soldOutView.setVisibility(View.VISIBLE);
                productViewHolder.priceView.setVisibility(View.GONE);
                productViewHolder.earnedView.setVisibility(View.GONE);
                productViewHolder.noPriceView.setVisibility(View.VISIBLE);
            }
            // The cell itself is the listener, so clicks on this row go to whichever cell bound it
            // last.
            productViewHolder.itemView.setOnClickListener(this);

        }
    }
    @Override
    public void onClick(View v) {
        //商品点击
        //统计商品点击
        CommodityDetail2 commodityDetail = new CommodityDetail2.Builder().withPrimaryKey("an533Saaaa").withSubtitle("prd" + (position + 1)).build();
        if (TextUtils.equals(sortType, "zonghe"))//综合
        {
            commodityDetail.setTitle("zh");
        } else if (TextUtils.equals(sortType, "price-asc") || TextUtils.equals(sortType, "price-desc") ) {//价格排序
            commodityDetail.setTitle("jg");
        }else if (TextUtils.equals(sortType, "xiaoliang-desc"))//销量
        {
            commodityDetail.setTitle("xl");
        }else if (TextUtils.equals(sortType, "commission-desc"))//佣金金额
        {
            commodityDetail.setTitle("yjje");
        }
        UnionStatisticsUtil.trackClick(commodityDetail);

        DeviceInfoService deviceInfoService = SuningApplication.getInstance().getDeviceInfoService();
        // Builds a URL of the form host +
        // "/tkjlf.html#/fourth?commodityCode=…&supplierCode=…&version=…", taking both codes from
        // data and the version name from DeviceInfoService.
        PageRouterUtils.homeBtnForward(new StringBuilder(UrlConfig.cMobileHost).append("/tkjlf.html#/fourth?commodityCode=").append(data.getCommodityCode()).append("&supplierCode=").append(data.getSupplierCode()).append("&version=").append(deviceInfoService.versionName).toString());

    }

    @Override
    public void release() {

    }

    /**
     * Holds the row's views, looked up by id once when the row is inflated so that each bind skips
     * the search.
     */
    public class ProductViewHolder extends FloorViewHolder {
        // 商品名称
        private TextView titleView;
        // 价格
        private TextView priceView;
        // 已售多少件
        private TextView soldView;
        // 可以赚多少钱
        private TextView earnedView;
        //暂无报价
        private TextView noPriceView;
        //商品图片
        private CustomRoundAngleImageView imageView;

        /**
         * Sold-out badge, shown in place of price and earnings when the item is not on sale or has
         * no usable price.
         */
        private ImageView soldOutView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.carre_four_shop_item_goods_title);
            priceView = itemView.findViewById(R.id.carre_four_shop_item_goods_now_price);
            earnedView = itemView.findViewById(R.id.carre_four_shop_item_good_earned);
            soldView = itemView.findViewById(R.id.carre_four_shop_item_goods_counts);
            noPriceView = itemView.findViewById(R.id.carre_four_shop_no_price);
            imageView = itemView.findViewById(R.id.carre_four_shop_item_goods_img);
            soldOutView = itemView.findViewById(R.id.carre_four_iv_sold_out);
        }

    }


}
