/*
 * Turns the live-video banner into one floor of a floor list. createViewHolder builds a BannerView
 * container and stores the BannerView as the view's tag. bindViewHolder copies the LiveVideoBean's
 * banner items into bannerList and pushes them into that BannerView. A tap sends a click statistic
 * and opens the live player with the tapped item's fields as intent extras. A page change sends an
 * exposure statistic through onBannerSelected. Both callbacks read bannerList and do nothing until
 * a bind has filled it.
 */
package com.mivaro.mobile.microshop.found.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.banner.BannerView;
import com.mivaro.mobile.microshop.found.bean.LiveVideoBean;
import com.mivaro.mobile.microshop.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoBannerFloor extends BaseFloorCell<BaseBean> implements IBannerSelectListener {

    private BannerView<LiveVideoItemBean> banner;
    /**
     * Reused across binds and filled only by bindViewHolder; the click and selection callbacks
     * read it.
     */
    private List<LiveVideoItemBean> bannerList;
    private LinearLayout bannerContainer;
    private int position;

    public LiveVideoBannerFloor(Activity activity, ImageLoader imageLoader, BaseBean data , int position, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }

    /**
     * The offset gives each floor position its own type; for example, position 2 gives 15727. Each
     * such value ends in 727, so it never equals the multiples of 1000 that LiveVideoDownFloor
     * returns, barring int overflow.
     */
    @Override
    public int getViewType() {
        return position * 1000 + 13727;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        this.banner = new BannerView<>(imageLoader, activity.getApplicationContext());
        // The returned view is cast to LinearLayout, so createLiveVideoBanner has to return one.
        this.bannerContainer = (LinearLayout) this.banner.createLiveVideoBanner(null, 720.0F, 723.0F,
                0, 0, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_3dp),
                true, R.mipmap.icon_live_video_banner_unselect, R.mipmap.icon_live_video_banner_select, 0, 0, 0, 0, 0);
        // The tag lets a later bind find the BannerView behind a recycled view, even when another
        // cell instance created that view.
        bannerContainer.setTag(banner);
        banner.setSelectListener(this);
        return new FloorViewHolder(bannerContainer);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (data == null) {
            return;
        }
        LiveVideoBean liveVideoBean = (LiveVideoBean)data;
        // A missing or empty list skips the copy and requests a refresh through postRefresh
        // instead.
        if (liveVideoBean.bannerList != null && !liveVideoBean.bannerList.isEmpty()) {
            // The list is cleared before refilling, so it holds exactly the latest bean's items
            // without duplicates from earlier binds.
            if(bannerList == null){
                bannerList = new ArrayList<>();
            }else {
                bannerList.clear();
            }
            for (LiveVideoItemBean item : liveVideoBean.bannerList) {
                bannerList.add(item);
            }
            if(holder.itemView != null
                    && holder.itemView.getTag() instanceof BannerView<?>){
                banner = (BannerView<LiveVideoItemBean>) holder.itemView.getTag();
            }
            if (banner != null) {
                if (!bannerList.isEmpty()){
                    banner.setItemClickListener(onItemClickListener);
                    banner.setLiveVideoData(bannerList);
                }
            }
            SuningLog.i("AdvertModels:"+this.bannerList.toString());
        }
        else{
            postRefresh(this);
        }
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (bannerList==null || bannerList.isEmpty()){
                return;
            }
            // The banner reports positions beyond the list end, so the item is taken modulo the
            // size; position 5 with 3 items gives index 2. The statistic subtitle still uses the
            // raw position plus one.
            int index = position % bannerList.size();
            LiveVideoItemBean currentBanner = bannerList.get(index);
            //上报联盟统计
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                    .withPrimaryKey("AhF0TrAaaa")
                    .withTitle("zhibo")
                    .withSubtitle("banner" + (position + 1))
                    .withTagText(currentBanner.recordId+"")
                    .build());
            // Numeric fields are turned into strings before they are put into the intent, and
            // mockCount goes through formatCount.
            Intent intent = new Intent();
            intent.putExtra("avatar_url", currentBanner.headPic);
            intent.putExtra("nickname", currentBanner.nickName);
            intent.putExtra("mockCount",formatCount(currentBanner.mockCount));
            intent.putExtra("productCount",currentBanner.productCount+"");
            intent.putExtra("recordId",currentBanner.recordId+"");
            intent.putExtra("coverUrl", currentBanner.coverUrl + "");
            new IntentNavigator(activity).goToLivePlayer(intent);
        }
    };
    public String formatCount(long count){
        // Above 10000, the count is divided by 10000 and suffixed with 万; for example, 25000 gives
        // 2.5 before formatOneDecimal. 10000 itself stays "10000".
        if (count > 10000) {
            return Utils.formatOneDecimal(count * 1.0 / 10000)+"万";
        } else {
            return count + "";
        }
    }

    @Override
    public void onBannerSelected(int position, String data) {
        // Unlike the click handler, this checks the raw position against the list size rather than
        // folding it with a modulo. Out-of-range positions and null items report nothing.
        if(bannerList != null && position < bannerList.size() && bannerList.get(position) != null){
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                    .withPrimaryKey("AhF0TrAaaa")
                    .withTitle("zhibo")
                    .withSubtitle("banner" + (position + 1))
                    .withTagText(bannerList.get(position).recordId+"")
                    .build(),false);
        }
    }
}
