/*
 * Shows the header of a commodity page as one floor cell. It inflates the head layout, fills a
 * horizontal snapping image banner with up to four image URLs, and shows title, channel icon,
 * sales, commission and price from the CommodityInfo passed to the constructor. bindViewHolder
 * does all its work through bindHeader, which looks up views first and then calls refreshImages
 * and refreshCommission, so both rely on view fields assigned just before. imageUrls is rebuilt by
 * refreshImages and read by the snap helper to keep the "current/total" counter right while the
 * user pages.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.copy.CommodityTipPopup;
import com.mivaro.mobile.microshop.popularize.widget.EasyBuyBannerIndicatorView;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;

/**
 * 商品头视图
 */
public class DouyinHeadAdapter extends com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell<com.mivaro.mobile.microshop.douyin.model.CommodityInfo> {

    private int                                                                                viewTypeBase;
    private TextView afterPriceText;
    private TextView afterPriceValueText;
    public RecyclerView         recyclerView;
    public EasyBuyBannerIndicatorView indicatorView;
    public ProductBannerAdapter imageAdapter;
    public CustomLinearLayoutManager layoutManager;
    private TextView commissionText;
    private TextView nameText;
    private String popupText;
    private TextView indicatorText;
    private int baseline;
    private ImageView iconView;
    /**
     * Holds only the non-empty URLs actually put in the banner, at most four. It is rebuilt on
     * every bind, and its size is the total in the page counter.
     */
    private ArrayList<String> imageUrls     = new ArrayList<>();
    private AdapterView.OnItemClickListener             itemClickListener;

    /**
     * The activity is stored in an inherited field and later used for inflation, resources and the
     * login check, so every bind depends on it.
     */
    public DouyinHeadAdapter(
        com.mivaro.mobile.microshop.home.floorframe.FloorAdapter<com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell> baseFloor,
        SuningActivity activity,
        com.mivaro.mobile.microshop.douyin.model.CommodityInfo data, AdapterView.OnItemClickListener itemClick, int viewTypeBase) {
        super(data);
        this.adapter = baseFloor;
        this.activity = activity;
        this.viewTypeBase = viewTypeBase;
        this.itemClickListener = itemClick;

    }

    /**
     * Scales the base by 1000, so a base of 3 yields view type 3000 and different bases give
     * different types.
     */
    @Override
    public int getViewType() {
        return viewTypeBase * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the inflated view to the RecyclerView.
        return  new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_head_dy, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        bindHeader(holder);
    }

    /**
     * Assigns all view fields before anything else, because refreshImages, refreshCommission and
     * the snap callback read them. A new banner adapter, layout manager and snap helper are
     * created on every bind.
     */
    private void bindHeader(final FloorViewHolder holder){
        afterPriceText = (TextView) holder.getView(R.id.tv_after_price);
        commissionText = (TextView) holder.getView(R.id.tv_commision_value);
        TextView salesText = (TextView) holder.getView(R.id.tv_sales_value);
        afterPriceValueText = (TextView) holder.getView(R.id.tv_after_price_value);
        nameText = (TextView) holder.getView(R.id.tv_name);
        iconView = (ImageView) holder.getView(R.id.iv_icon);
        recyclerView = (RecyclerView) holder.getView(R.id.banner_video_and_image_recyclerview);
        indicatorView = (EasyBuyBannerIndicatorView) holder.getView(R.id.video_and_image_indicator_view);
        indicatorText = (TextView) holder.getView(R.id.video_image_tv_indicator);

        imageAdapter = new ProductBannerAdapter(activity);
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);

        androidx.recyclerview.widget.LinearSnapHelper linearSnapHelper = new androidx.recyclerview.widget.LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // 翻页后更新图片序号
                if (data != null && CollectionUtils2.isNotEmpty(imageUrls)) {
                    // Turns the 0-based snap position into a 1-based page capped at the list size.
                    // With 4 images, pos 3 shows 4/4, a larger pos still shows 4/4, and a
                    // NO_POSITION result of -1 shows 0/4.
                    int current = Math.min(pos + 1, imageUrls.size());
                    indicatorText.setText(current + "/" + imageUrls.size());
                    indicatorText.setVisibility(View.VISIBLE);
                }
                return pos;
            }
        };
        // attachToRecyclerView throws IllegalStateException when the RecyclerView already has a
        // fling listener, which a previous bind's snap helper would have left. Clearing it first
        // lets a new helper attach on rebind.
        recyclerView.setOnFlingListener(null);
        linearSnapHelper.attachToRecyclerView(recyclerView);

        // Must run after setAdapter, since it hands the new items to imageAdapter.
        refreshImages();
        nameText.setText("     " + data.getTitle());

        //设置抖音或快手标签
        if(TextUtils.equals("1", data.getChannel())){
            iconView.setBackgroundResource(R.mipmap.icon_douyin_douyin);
        }else if(TextUtils.equals("3", data.getChannel())){
            iconView.setBackgroundResource(R.mipmap.icon_kuaishou_small);
        }

        baseline = nameText.getBaseline();

        salesText.setVisibility(View.VISIBLE);
        salesText.setText(String.format(activity.getString(R.string.dy_has_saled), Utils.formatSalesCount(data.getSales(), activity)));
        refreshCommission();

        // 商品价
        String finalPrice = "";
        // The coupon price wins, and the plain price is used only when the coupon price is null or
        // empty.
        if(!TextUtils.isEmpty(data.getCouponPrice())){
            finalPrice = data.getCouponPrice();
        }else{
            finalPrice = data.getPrice();
        }

        //设置价格
        if(TextUtils.equals("1", data.getChannel())){
            afterPriceText.setText("抖音价");
        }else if(TextUtils.equals("3", data.getChannel())){
            afterPriceText.setText("快手价");
        }
        afterPriceText.setVisibility(View.VISIBLE);

        afterPriceValueText.setVisibility(View.VISIBLE);
        afterPriceValueText.setTextColor(activity.getResources().getColor(R.color.color_ff0837));
        // The one-argument setTextSize is in sp, so this is 24sp. The span builder below is given
        // a separate 16sp dimen.
        afterPriceValueText.setTextSize(24);
        afterPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(activity, finalPrice, R.dimen.android_public_text_size_16sp));
        Utils.setPriceTypeface(activity, afterPriceValueText);

        nameText.setOnLongClickListener(this::onHeaderLongClick);
    }

    /**
     * Returns false on every path, so the long press is never reported as consumed. Nothing is
     * shown for a logged-out user or when popupText is empty.
     */
    private boolean onHeaderLongClick(View v) {
        if (!((SuningActivity) activity).getUserService().isLogin()) {
            return false;
        }
        if (!TextUtils.isEmpty(popupText)) {
            CommodityTipPopup commodityTipPopup = new CommodityTipPopup(activity, popupText);
            // xOff is half the width difference: a 300px popup over a 200px title gives 50. yOff
            // is negative twice the summed heights: heights 60 and 40 give -200, moving the popup
            // upward from the anchor.
            int xOff = Math.abs(commodityTipPopup.getContentView().getMeasuredWidth() - nameText.getWidth()) / 2;
            int yOff = -(commodityTipPopup.getContentView().getMeasuredHeight() + nameText.getHeight()) * 2;
            PopupWindowCompat.showAsDropDown(commodityTipPopup, nameText, xOff, yOff, Gravity.CENTER);
        }
        return false;
    }

    /**
     * Copies entries from indices 0 to 3 of data.getImageUrls() and skips empty ones. For example,
     * [a, "", b, c, d] yields a, b, c, because d sits at index 4 and the loop stops there. The
     * source list must be non-null; an empty list leaves the banner empty.
     */
    private void refreshImages() {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        imageUrls.clear();

        ArrayList<String> images = data.getImageUrls();
        if (!images.isEmpty()) {
            for (int i = 0; i < images.size(); i++) {
                if (i == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(images.get(i))) {
                    ImageItem item = new ImageItem();
                    item.setImageUrl(images.get(i));
                    imageItems.add(item);
                    imageUrls.add(images.get(i));
                }
            }
        }
        imageAdapter.setItems(imageItems);

        // The starting counter is 1/n, or 0/0 when no usable URL exists, since min(1, 0) is 0.
        int count = Math.min(1, imageUrls.size());
        indicatorText.setText(count + "/" + imageUrls.size());
        indicatorText.setVisibility(View.VISIBLE);
        // The dot indicator stays INVISIBLE, keeping its space, while the text counter carries the
        // position.
        indicatorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Has three outcomes. An empty fee hides the view with GONE, taking no space. A fee of exactly
     * "0.00" or "0.0" is formatted but made INVISIBLE, keeping its space. Anything else, including
     * "0" because the comparison is on exact strings, stays visible.
     */
    private void refreshCommission() {
        String dg = data.getCosFee();
        commissionText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(dg)) {
            commissionText.setText(CommodityLabelSpans.buildMakeMoneyPrefixSpan(activity, dg, R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
            Utils.setPriceTypeface(activity, commissionText);
            if (TextUtils.equals("0.00", dg) || TextUtils.equals("0.0", dg)) {
                commissionText.setVisibility(View.INVISIBLE);
            }
        } else {
            commissionText.setVisibility(View.GONE);
        }
    }

}
