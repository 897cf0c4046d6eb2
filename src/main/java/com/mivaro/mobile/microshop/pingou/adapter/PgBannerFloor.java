/*
 * Shows the banner carousel of a floor list. createViewHolder builds a BannerView and stores it as
 * the item view's tag. bindViewHolder copies a PgBean's banners into bannerModels and hands them
 * to that BannerView. The shared click listener maps a clicked position back into bannerModels,
 * logs an event and routes to the banner's target URL. Because clicks read bannerModels, they
 * resolve against the list from the most recent bind, and data that is not a PgBean binds nothing.
 */
package com.mivaro.mobile.microshop.pingou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.banner.BannerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.PgBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.pingou.bean.PgBanner;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class PgBannerFloor extends BaseFloorCell<BaseBean> {

    private LinearLayout bannerLayout;
    /**
     * Reassigned by every createViewHolder and again from the holder's tag during binding, so it
     * refers to the banner of the view bound last.
     */
    private BannerView<PgBanner> bannerView;
    /**
     * Copy of the bound PgBean's banners, cleared and refilled on each bind and read by
     * bannerClickListener to resolve clicked positions.
     */
    private List<PgBanner> bannerModels;
    private int floorIndex;

    public PgBannerFloor(Activity activity, ImageLoader imageLoader, BaseBean data, int floorIndex) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        // Offsets the type by floorIndex so banner floors at different indexes get distinct view
        // types, e.g. floorIndex 2 gives 15727 and floorIndex 3 gives 16727.
        return 1000 * floorIndex + 13727;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        bannerView = new BannerView<>(imageLoader, activity.getApplicationContext());
        bannerLayout = (LinearLayout) bannerView.createBanner(null, 720.0F,
                300.0F, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_13px),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5px), true,
                R.mipmap.img_banner_line_indicator_n, R.mipmap.img_banner_line_indicator_s);
        // Keeping the BannerView as the tag lets bindViewHolder use the banner that belongs to the
        // holder being bound rather than the one made by the latest createViewHolder.
        bannerLayout.setTag(bannerView);
        return new FloorViewHolder(bannerLayout);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (null == data || !(data instanceof PgBean)){
            return;
        }
        List<PgBanner> pgBannerList = ((PgBean)data).getBanner();
        if (null == pgBannerList || pgBannerList.isEmpty()){
            // A missing or empty banner list binds nothing and passes this cell to postRefresh
            // instead.
            postRefresh(this);
            return;
        }
        // The same list instance is kept across binds, so the listener attached earlier reads the
        // refreshed contents.
        if (null == bannerModels){
            bannerModels = new ArrayList<>();
        } else
            bannerModels.clear();
        for (PgBanner pgBanner : pgBannerList)
            bannerModels.add(pgBanner);
        if (null != holder.itemView && null != holder.itemView.getTag()
                && holder.itemView.getTag() instanceof BannerView)
            bannerView = (BannerView<PgBanner>) holder.itemView.getTag();
        if (null != bannerView){
            if (!bannerModels.isEmpty()) {
                bannerView.setItemClickListener(bannerClickListener);
                bannerView.setData(bannerModels);
            }
        }
        SuningLog.i("AdvertModels:" + bannerModels.toString());
    }


    private AdapterView.OnItemClickListener bannerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null == bannerModels || bannerModels.isEmpty()) {
                return;
            }
            // the banner position keeps growing while looping, map it back onto the real items
            int mRealNum = bannerModels.size();
            // With 3 banners, position 7 gives realPos 1 (the second banner), and the event is
            // logged with index 2, i.e. realPos + 1.
            int realPos = position % mRealNum;
            SuningLog.i("position=" + position + ",realPos:" + realPos + ",mRealNum:" + mRealNum);
            StatisticsTools.setClickEvent(Utils.appendPaddedTwo("1000020", realPos + 1));
            PgBanner model;
            if ((model = bannerModels.get(realPos)) != null) {
                // Routing happens only when getImageUrl2 is non-blank; otherwise the click is
                // logged as an event but opens nothing.
                if (model.getImageUrl2() != null && !model.getImageUrl2().trim().isEmpty()) {
                    PageRouterUtils.homeBtnForward(bannerModels.get(realPos).getTargetUrl());
                    SuningLog.i("click dvertModel:" + bannerModels.get(realPos).toString());
                }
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
