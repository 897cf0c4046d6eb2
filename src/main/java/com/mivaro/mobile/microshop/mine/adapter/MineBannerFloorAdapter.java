/*
 * Builds a carousel floor cell and fills it with the items of a FloorBean. createViewHolder
 * constructs a BannerView-backed LinearLayout and stores the BannerView as that layout's tag.
 * bindViewHolder copies the floor's items into floorItems, recovers the banner from the tag, and
 * hands it the items along with the click and selection listeners. A click maps the carousel
 * position back into the item list by modulo, fires click statistics, and routes to the item's
 * URL. A page selection fires an exposure statistic. floorItems is shared between binding and the
 * click listener, so a click always reads the items from the latest bind.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.banner.BannerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心Banner楼层
 */
public class MineBannerFloorAdapter extends BaseFloorCell<BaseBean> {
    private BannerView<FloorItemBean> banner;
    private List<FloorItemBean> floorItems;
    private LinearLayout bannerLayout;
    private int floorType;
    /**
     * The modulo lets positions past the item count wrap around, so with 3 items position 7 gives
     * realPos 1 and a click event index of 2.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Guards the modulo below against division by zero when no bind has filled the list
            // yet.
            if (floorItems == null || floorItems.isEmpty()) {
                return;
            }
            int mRealNum = floorItems.size();
            int realPos = position % mRealNum;
            SuningLog.i("position=" + position + ",realPos:" + realPos + ",mRealNum:" + mRealNum);
            // The event id gets the 1-based real position appended, so the first item reports 1.
            StatisticsTools.setClickEvent(Utils.appendPaddedTwo("1000020", realPos + 1));
            // Navigation happens only for items whose image string is non-null and not blank,
            // while both statistics calls fire regardless.
            if (floorItems.get(realPos) != null && floorItems.get(realPos).getImg() != null && !floorItems.get(realPos).getImg().trim().isEmpty()) {
                PageRouterUtils.homeBtnForward(floorItems.get(realPos).getUrl());
                SuningLog.i("click dvertModel:" + floorItems.get(realPos).toString());
            }
            // This subtitle uses the raw position plus one, not realPos, so a wrapped position
            // reports a value above the item count.
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("Ah49XgaAAA")
                    .withTitle("wdht")
                    .withSubtitle((position + 1) + "").build());
        }
    };
    private IBannerSelectListener bannerSelectListener = new IBannerSelectListener() {
        @Override
        public void onBannerSelected(int position, String url) {
            // Reports each selected page with the same key and title as clicks, using the raw
            // position plus one, and the url argument is not used.
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("Ah49XgaAAA")
                    .withTitle("wdht")
                    .withSubtitle((position + 1) + "").build(), false);
        }
    };

    public MineBannerFloorAdapter(Activity activity, ImageLoader mImageLoader, BaseBean data, int floorType, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.imageLoader = mImageLoader;
        this.activity = activity;
        this.floorType = floorType;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        // The offset keeps this cell's view type apart from cells that return floorType * 1000,
        // because 13727 is not a multiple of 1000; floorType 2 gives 15727.
        return floorType * 1000 + 13727;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        int space_5dp = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp);
        int space_4dp = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_4dp);
        int space_2dp = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp);
        // These are passed as the banner's base width and height, in a 678:136 ratio.
        float viewHeight = 136.0F;
        float viewWidth = 678.0F;
        banner = new BannerView<FloorItemBean>(imageLoader, activity.getApplicationContext());
        bannerLayout = (LinearLayout) banner.createBannerWithPadding(null, viewWidth, viewHeight, space_5dp, space_4dp, space_2dp, true, R.mipmap.icon_home_banner_unselect, R.mipmap.icon_home_banner_select
                , DensityUtils.dip2px(SuningApplication.getInstance(), 10.0F), DensityUtils.dip2px(SuningApplication.getInstance(), 10.0F)
                , DensityUtils.dip2px(SuningApplication.getInstance(), 6.0F), DensityUtils.dip2px(SuningApplication.getInstance(), 6.0F), DensityUtils.dip2px(SuningApplication.getInstance(), 2.0F));
        // The tag lets bindViewHolder find the BannerView of a recycled holder, since the banner
        // field is overwritten each time another holder is created.
        bannerLayout.setTag(banner);
        return new FloorViewHolder(bannerLayout);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Data that is null or not a FloorBean leaves the holder untouched and, unlike the empty
        // case below, posts no refresh.
        if (data == null || !(data instanceof FloorBean)) {
            return;
        }
        List<FloorItemBean> floorBeen = ((FloorBean) data).getFloorBeen();
        if (floorBeen == null || floorBeen.isEmpty()) {
            // An empty floor asks the framework to refresh this cell and skips binding.
            postRefresh(this);
            return;
        }
        // The list is cleared and refilled in place, so the same list object is reused across
        // binds.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        for (FloorItemBean itemBean : floorBeen) {
            floorItems.add(itemBean);
        }
        // Prefers the banner attached to this holder, and falls back to the field from the last
        // createViewHolder only when the tag is missing.
        if (holder.itemView != null && holder.itemView.getTag() instanceof BannerView) {
            banner = (BannerView<FloorItemBean>) holder.itemView.getTag();
        }
        // floorItems is already non-empty here after the checks above, so this mainly guards
        // against a null banner.
        if (banner != null && !floorItems.isEmpty()) {
            banner.setItemClickListener(itemClickListener);
            banner.setSelectListener(bannerSelectListener);
            banner.setData(floorItems);
        }
    }

    /**
     * Nothing is freed, so the banner, list and listeners stay referenced by this cell.
     */
    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }
}
