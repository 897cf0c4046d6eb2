/*
 * Renders a shop header row for a commodity: the shop name, the score as text, and for channel "1"
 * a row of five star icons worked out from the score. The constructor copies the shop name from
 * the commodity and keeps the score apart from it. bindViewHolder fills the views and, when stars
 * are shown, clears and rebuilds the star row through addStarIcons. Channel "3" hides the stars,
 * score and tip; any other channel leaves their visibility as the layout or an earlier bind set
 * it.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.barcode.util.DensityUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class ShopStarAdapter extends BaseFloorCell<CommodityInfo> {

    private String shopName;
    private double starScore;

    public ShopStarAdapter(FloorAdapter<BaseFloorCell> adapter, SuningActivity activity, CommodityInfo data, double starScore, int index) {
        super(data);
        this.adapter = adapter;
        this.activity = activity;
        this.shopName = data.getShopName();
        this.starScore = starScore;
        this.floorIndex = index;
    }

    @Override
    public void release() {

    }

    @Override
    public int getViewType() {

        // A plain multiple of 1000, for example 3000 for floor index 3.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_shop_dy, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

        holder.getTextView(R.id.tv_shop_name).setText(shopName);
        // Uses the default double text, so 4.5 shows as "| 4.5" and a whole score such as 4 shows
        // as "| 4.0".
        holder.getTextView(R.id.tv_shop_star).setText("| " + starScore);

        LinearLayout llStarContainer = (LinearLayout) holder.findCachedView(R.id.ll_star_container);
        View tvShopStarTip = holder.findCachedView(R.id.tv_shop_star_tip);
        View tvShopStar = holder.findCachedView(R.id.tv_shop_star);

        if (TextUtils.equals("1", data.getChannel())) {//显示5个星星
            // Clearing first matters because the holder may be recycled; otherwise stars from an
            // earlier bind would pile up in front of the new ones.
            llStarContainer.removeAllViews();
            addStarIcons(llStarContainer);
            llStarContainer.setVisibility(View.VISIBLE);
            tvShopStar.setVisibility(View.VISIBLE);
            tvShopStarTip.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("3", data.getChannel())) {//隐藏
            llStarContainer.setVisibility(View.GONE);
            tvShopStar.setVisibility(View.GONE);
            tvShopStarTip.setVisibility(View.GONE);
        }
    }

    /**
     * 添加星星
     */
    private void addStarIcons(LinearLayout llStarContainer) {
        // Full stars are the integer part of the score: 3.5 gives 3, and a score below 1 adds no
        // full star.
        int fullStarCount = (int) Math.floor(starScore);
        if (fullStarCount > 0) {
            for (int i = 0; i < fullStarCount; i++) {
                ImageView ivStar = new ImageView(activity);
                int fullStarSize = DensityUtil.dip2px(activity, 10.0F);
                LinearLayout.LayoutParams fullStarLp = new LinearLayout.LayoutParams(fullStarSize, fullStarSize);
                fullStarLp.gravity = Gravity.CENTER_VERTICAL;
                // Only full stars after the first get the 2 dp left gap; the half and grey stars
                // always get it, even when no full star precedes them.
                if (i > 0) {//非第一个星星间距
                    int fullStarLeftMargin = DensityUtil.dip2px(activity, 2.0F);
                    fullStarLp.leftMargin = fullStarLeftMargin;
                }
                ivStar.setImageResource(R.mipmap.commodity_icon_full_star);
                llStarContainer.addView(ivStar, fullStarLp);
            }
        }

        // Any fraction above the tiny tolerance counts as a half star: 3.5 gives 35 - 30 = 5, so
        // one half star follows three full ones, 3.2 also gives one, and exactly 4.0 gives 0 and
        // none.
        boolean isHalfStar = starScore * 10 - (fullStarCount * 10) > 0.00001;
        // The half star takes one of the five slots, so 3.5 gives 4 here.
        int lastFullStarCount = isHalfStar ? fullStarCount + 1 : fullStarCount;//最终满星数目
        //处理半星显示
        if (isHalfStar) {
            ImageView ivStar = new ImageView(activity);
            int halfStarSize = DensityUtil.dip2px(activity, 10.0F);
            LinearLayout.LayoutParams halfStarLp = new LinearLayout.LayoutParams(halfStarSize, halfStarSize);
            int halfStarLeftMargin = DensityUtil.dip2px(activity, 2.0F);
            halfStarLp.leftMargin = halfStarLeftMargin;
            halfStarLp.gravity = Gravity.CENTER_VERTICAL;
            ivStar.setImageResource(R.mipmap.commodity_icon_half_star);
            llStarContainer.addView(ivStar, halfStarLp);
        }
        //处理差星显示
        int greyStarCount = 5 - lastFullStarCount;
        // Grey stars fill the remaining slots: 3.5 gives 5 - 4 = 1; a score of 5 or more gives
        // zero or less, so no grey star is added.
        if (greyStarCount > 0) {
            for (int i = 0; i < greyStarCount; i++) {
                ImageView ivStar = new ImageView(activity);
                int greyStarSize = DensityUtil.dip2px(activity, 10.0F);
                LinearLayout.LayoutParams greyStarLp = new LinearLayout.LayoutParams(greyStarSize, greyStarSize);
                int greyStarLeftMargin = DensityUtil.dip2px(activity, 2.0F);
                greyStarLp.leftMargin = greyStarLeftMargin;
                greyStarLp.gravity = Gravity.CENTER_VERTICAL;
                ivStar.setImageResource(R.mipmap.commodity_icon_grey_star);
                llStarContainer.addView(ivStar, greyStarLp);
            }
        }
    }

    private int floorIndex;
}
