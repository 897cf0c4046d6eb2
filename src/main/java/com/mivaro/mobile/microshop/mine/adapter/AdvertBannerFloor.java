/*
 * Shows a FloorBean's item list as one image carousel cell in the floor list and reports exposure
 * and click statistics. createViewHolder builds a BannerView inside a padded container and stores
 * the banner as the container's tag. bindViewHolder reads that tag back, so a reused view feeds
 * its own banner. adverts is refilled on each bind and is also the list the click listener
 * indexes, so a click refers to the most recently bound items. A bean that is not a FloorBean is
 * ignored, and an empty item list calls postRefresh instead.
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
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.banner.BannerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播条的楼层
 */
public class AdvertBannerFloor extends BaseFloorCell<BaseBean> {

    /**
     * Also the view-type key: getViewType returns style * 1000, e.g. 2 gives 2000. The click
     * handler chooses its titles by whether style is 2.
     */
    private int style;
    private BannerView<FloorItemBean> banner;
    private List<FloorItemBean> adverts;
    private LinearLayout bannerContainer;

    public AdvertBannerFloor(Activity activity, ImageLoader imageLoader, BaseBean mbaseBean, int mstyle, FloorAdapter<BaseFloorCell> adapter) {
        super(mbaseBean);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.style = mstyle;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        return style * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int pos) {
        banner = new BannerView<>(imageLoader, activity.getApplicationContext());
        initBanner();
        // bindViewHolder uses this tag to find the banner again on a recycled holder. Without it,
        // every bind would fall back to the banner field, which points at the last banner created.
        bannerContainer.setTag(banner);
        return new FloorViewHolder(bannerContainer);
    }

    private void initBanner() {
        bannerContainer = (LinearLayout) banner.createBannerWithPadding(null, 720.0F, 190.0F, this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_4dp), this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_4dp), this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp), true, R.mipmap.icon_home_banner_unselect, R.mipmap.icon_home_banner_select, 0, 0, 0, 0, 0);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int pos) {
        if (data != null && data instanceof FloorBean) {
            List<FloorItemBean> models = ((FloorBean) data).getFloorBeen();
            if (models != null && !models.isEmpty()) {
                // The list is created once and cleared on later binds, so it holds only the
                // current items.
                if (adverts == null) {
                    adverts = new ArrayList<>();
                } else {
                    adverts.clear();
                }
                // Exposure is tracked once per item with a 1-based index appended to the subtitle,
                // e.g. the third item gets "hengtong13".
                int index = 1;
                for (FloorItemBean item : models) {
                    adverts.add(item);
                    UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("hengtong1").withSubtitle("hengtong1" + index).build(), false);
                    index++;
                }
                // Prefers the banner attached to this holder's view over the field.
                if (holder.itemView != null && holder.itemView.getTag() instanceof BannerView) {
                    banner = (BannerView<FloorItemBean>) holder.itemView.getTag();
                }
                if (banner != null && !adverts.isEmpty()) {
                    banner.setItemClickListener(itemClickListener);
                    banner.setData(adverts);
                }
                SuningLog.i("AdvertModels:" + adverts.toString());
            } else {
                // A null or empty item list binds nothing and calls postRefresh on this cell.
                this.postRefresh(this);
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adverts == null || adverts.isEmpty()) {
                return;
            }
            int mRealNum = adverts.size();
            // The modulo folds any position onto the list, e.g. position 7 with 3 adverts gives
            // index 1, and position 2 gives 2.
            final int realPos = (position % mRealNum);
            CommodityDetail2.Builder builder = null;
            // Style 2 uses "hengtong1" in both the tracked item and the cached share value, and
            // any other style uses "hengtong2". Both carry the 1-based index.
            if (AdvertBannerFloor.this.style == 2) {
                builder = (new CommodityDetail2.Builder()).withPrimaryKey("AGe15jAAaA").withTitle("hengtong1").withSubtitle(("hengtong1" + (realPos + 1)));
                ShareUrlStore.setCachedValue("eYv" + ".AGe15jAAaA" + ".hengtong1" + ".hengtong1" + (realPos + 1));
            } else {
                builder = (new CommodityDetail2.Builder()).withPrimaryKey("AGe15jAAaA").withTitle("hengtong2").withSubtitle(("hengtong2" + (realPos + 1)));
                ShareUrlStore.setCachedValue("eYv" + ".AGe15jAAaA" + ".hengtong2" + ".hengtong2" + (realPos + 1));
            }
            UnionStatisticsUtil.trackClick(builder.build());
            SuningLog.i("position=" + position + ",realPos:" + realPos + ",mRealNum:" + mRealNum);
            // The click event code is built by Utils.appendPaddedTwo from "1000020" and the
            // 1-based index.
            StatisticsTools.setClickEvent(Utils.appendPaddedTwo("1000020", (realPos + 1)));
            // Navigation to the item's URL happens only when its image string is non-blank. The
            // statistics above are sent either way.
            if (adverts.get(realPos) != null && adverts.get(realPos).getImg() != null && !adverts.get(realPos).getImg().trim().isEmpty()) {
                PageRouterUtils.homeBtnForward(adverts.get(realPos).getUrl());
                SuningLog.i("click dvertModel:" + adverts.get(realPos).toString());
            }
        }
    };

    @Override
    public void release() {
    }

    @Override
    public void onViewRecycled() {
    }

}
