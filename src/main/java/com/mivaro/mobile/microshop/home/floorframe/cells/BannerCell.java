/*
 * Shows a home-page banner carousel for one floor and swaps ad creatives into its item list. The
 * constructor starts one of two request chains. When the floor has an ad map, it first fetches
 * native ads by pid, and that result then requests the ad-slot promotions; otherwise the slot
 * request goes out at once. Each result replaces entries in the FloorBean's list, stores the new
 * list and asks the adapter to rebind this cell's position. Binding copies the list into
 * floorItems, which the carousel callback, the click listener and the select wrapper all read to
 * report exposure and clicks per item.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.utils.ListUtils;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.task.bean.AdSlotBean;
import com.mivaro.mobile.base.task.bean.PromotionBean;
import com.mivaro.mobile.base.task.helper.AdSlotTask;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.banner.BannerView;
import com.mivaro.mobile.microshop.custom.banner.ImageAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.bean.HomeAdActivitiesItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.microshop.home.request.NativeCpmFloorTask;
import com.mivaro.mobile.microshop.home.request.RawUrlTask;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * banner广告位楼层
 */
public class BannerCell extends BaseFloorCell<BaseBean> {

    /**
     * Set in createViewHolder and taken again from the item view's tag on each bind, so a recycled
     * holder drives its own carousel.
     */
    private BannerView<FloorItemBean> bannerView;
    /**
     * One list instance reused across binds, cleared and refilled each time, because the select
     * wrapper and the click listener keep a reference to it.
     */
    private List<FloorItemBean> floorItems;
    private LinearLayout bannerContainer;

    /**
     * Also feeds getViewType.
     */
    private int floorIndex;// banner楼层位置
    private IBannerSelectListener bannerSelectListener;

    public BannerCell(Activity activity, ImageLoader imageLoader, BaseBean data,
                      int floorIndex, FloorAdapter<BaseFloorCell> adapter,
                      IBannerSelectListener listener) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.bannerSelectListener = listener;
        // The activity is cast to MainActivity here and in both result handlers, so the cell works
        // only inside that host.
        if (data instanceof FloorBean) {
            Map<String, FloorItemBean> pidMaps = ((FloorBean) data).getAdMap();
            // A non-empty ad map selects the native-ad chain; loadFloorAds calls requestAdSwitch
            // itself once its response arrives, so the slot request is made in both branches.
            if (!pidMaps.isEmpty()) {
                String pidParams = buildPidParams(pidMaps);
                loadFloorAds(pidParams);
            } else {
                requestAdSwitch();
                List<FloorItemBean> floorItems = ((FloorBean) this.data).getFloorBeen();
                // With no native lookup pending, the floor color is set right away from the first
                // item's image.
                if (!floorItems.isEmpty()) {
                    FloorItemBean item = floorItems.get(0);
                    ((MainActivity) this.activity).updateFloorColor(0, item.getImageUrl());
                }
            }
        }
    }

    @Override
    public int getViewType() {
        // Each banner floor gets a distinct view type so its holder is not shared with another
        // floor; floorIndex 3 gives 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        bannerView = new BannerView<>(imageLoader, activity.getApplicationContext());
        // Builds the carousel scaled to a 720 by 190 design size, with the given spacing and the
        // unselected and selected indicator icons.
        bannerContainer = (LinearLayout) bannerView.createSimpleBanner(null, 720.0F, 190.0F,
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp),
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp),
                true, R.mipmap.icon_home_banner_unselect, R.mipmap.icon_home_banner_select);
        // The tag lets bindViewHolder recover the BannerView from any holder it is given.
        bannerContainer.setTag(bannerView);
        return new FloorViewHolder(bannerContainer);
    }

    @Override
    public void bindViewHolder(FloorViewHolder aHolder, int position) {
        if (this.data == null || !(this.data instanceof FloorBean)) {
            return;
        }
        List<FloorItemBean> floorItems = ((FloorBean) this.data).getFloorBeen();
        // A missing or empty item list binds nothing and hands the cell to postRefresh instead.
        if (floorItems == null || floorItems.isEmpty()) {
            postRefresh(this);
            return;
        }
        // Refilled in place rather than replaced, so listeners created on earlier binds see the
        // current items.
        if (this.floorItems == null) {
            this.floorItems = new ArrayList<>();
        } else {
            this.floorItems.clear();
        }
        for (FloorItemBean floorItem : floorItems) {
            this.floorItems.add(floorItem);
        }
        if (aHolder.itemView != null && aHolder.itemView.getTag() instanceof BannerView) {
            bannerView = (BannerView) aHolder.itemView.getTag();
        }
        if (bannerView != null && !this.floorItems.isEmpty()) {
            bannerView.setItemClickListener(itemClickListener);
            bannerView.setAutoScroll(true);
            bannerView.setData(this.floorItems);
            // The wrapper gets the same list instance as floorItems.
            bannerView.setSelectListener(
                    new BannerSelectWrapper(this.bannerSelectListener, this.floorItems));
            bannerView.setCallback(new ImageAdapter.Callback() {
                @Override
                public void onPositionChanged(int realIndex) {
                    // The carousel reports positions past the end of the data, so the index is
                    // wrapped; with 3 items a realIndex of 7 gives 1, reported as "banner2".
                    int trueIndex = realIndex % BannerCell.this.floorItems.size();
                    FloorItemBean item = BannerCell.this.floorItems.get(trueIndex);
                    // There are three exposure cases. isAd items report their APS URL. isAd2 items
                    // go through track with their own ad2 position, badge, APS URL and impression
                    // id. Plain items report an empty URL.
                    if (item.isAd() || item.isAd2()) {
                        if (item.isAd()) {
                            //aps曝光上报
                            UnionStatisticsUtil.targetUrlExposure("AGe15jAAaA", "banner",
                                    "banner" + (trueIndex + 1),
                                    BannerCell.this.floorItems.get(trueIndex).getAdApsUrl());
                        } else if (item.isAd2()) {
                            UnionStatisticsUtil.track(
                                    new CommodityDetail2.Builder("AGe15jAAaA", "banner",
                                            "banner" + item.getAd2Position()).withBadge(UrlConfig.channelCodeC)
                                            .withRank(item.getAdApsUrl())
                                            .withRemark(item.getImpressionId())
                                            .build(), false);
                        }
                    } else {
                        //普通曝光上报
                        UnionStatisticsUtil.targetUrlExposure("AGe15jAAaA", "banner",
                                "banner" + (trueIndex + 1), "");
                    }
                }
            });
        }
    }

    /**
     * Shared by every bind; it reads the floorItems field at click time, so it works on the latest
     * copied list.
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ListUtils.isEmpty(floorItems)) {
                        return;
                    }
                    // Same wrapping as the exposure callback; the click event code is built from
                    // trueIndex + 1.
                    int trueIndex = position % floorItems.size();
                    StatisticsTools.setClickEvent(Utils.appendPaddedTwo("1000020", trueIndex + 1));
                    FloorItemBean itemBean = floorItems.get(trueIndex);
                    if (itemBean == null) {
                        return;
                    }
                    // Items with a missing or blank image open nothing, though the click event
                    // above has already been sent.
                    if (itemBean.getImg() == null || itemBean.getImg().trim().isEmpty()) {
                        return;
                    }
                    ShareUrlStore.setCachedValue(
                            "eYv.AGe15jAAaA.banner.banner" + (trueIndex + 1) + "");
                    // Ad items open the ad activities page with a bean built from the item; plain
                    // items are reported and routed by their URL.
                    if (itemBean.isAd() || itemBean.isAd2()) {
                        HomeAdActivitiesItemBean adActivitiesItemBean = new HomeAdActivitiesItemBean();
                        // Click reporting and the ad flags on the bean are set only when the item
                        // has an APS URL; without one the page opens with neither flag set.
                        if (!TextUtils.isEmpty(itemBean.getAdApsUrl())) {
                            // APS点击上报
                            if (itemBean.isAd()) {
                                UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "banner",
                                        "banner" + (trueIndex + 1), AbTestManager.getInstance().getChannel(), AbTestManager.getInstance().getRegion(),
                                        "", itemBean.getAdApsUrl(), "", "cuxiao", "", "");
                                adActivitiesItemBean.setAd(true);
                            } else if (itemBean.isAd2()) {
                                UnionStatisticsUtil.trackClick(
                                        new CommodityDetail2.Builder("AGe15jAAaA", "banner",
                                                "banner" + itemBean.getAd2Position()).withBadge(UrlConfig.channelCodeC)
                                                .withRank(itemBean.getAdApsUrl())
                                                .withRemark(itemBean.getImpressionId())
                                                .withLevelText("cuxiao").build());
                                adActivitiesItemBean.setAd2(true);
                            }
                            // For ad2 items the APS URL is also fetched directly by a RawUrlTask,
                            // in addition to the trackClick report above.
                            if (itemBean.isAd2() && !TextUtils.isEmpty(itemBean.getAdApsUrl())) {
                                // 双点上报
                                RawUrlTask task = new RawUrlTask();
                                task.setUrl(itemBean.getAdApsUrl());
                                task.setLoadingType(0);
                                task.execute();
                            }
                        }


                        adActivitiesItemBean.setAdId(itemBean.getAdID());
                        adActivitiesItemBean.setImpressionId(itemBean.getImpressionId());
                        adActivitiesItemBean.setTopic(itemBean.getTitle());
                        adActivitiesItemBean.setImg(itemBean.getSubImg());
                        adActivitiesItemBean.setUrl(itemBean.getUrl());
                        adActivitiesItemBean.setAdDate(itemBean.getAdTime());
                        adActivitiesItemBean.setAdApsUrl(itemBean.getAdApsUrl());
                        adActivitiesItemBean.setCommissionRate(itemBean.getAdComission());
                        // The flag and bean travel in the Bundle under these keys for the ad
                        // activities page to read.
                        Bundle adData = new Bundle();
                        adData.putBoolean("adActivityFromAd", true);
                        adData.putSerializable("adActivityAdBean", adActivitiesItemBean);
                        IntentNavigator navigator = new IntentNavigator(activity);
                        navigator.goToAdActivities(adData);
                    } else {
                        //普通点击上报
                        UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "banner",
                                "banner" + (trueIndex + 1), AbTestManager.getInstance().getChannel(), AbTestManager.getInstance().getRegion(),
                                "", "", "", "cuxiao", "", "");
                        AdRouter.getInstance().route(itemBean.getUrl());
                    }

                }
            };

    /**
     * An empty pid string skips the native request and goes straight to the slot request.
     */
    private void loadFloorAds(String pids) {
        if (TextUtils.isEmpty(pids)) {
            requestAdSwitch();
            return;
        }
        final NativeCpmFloorTask nativeTask = new NativeCpmFloorTask();
        nativeTask.setRequestParams(activity, pids);
        nativeTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, final SuningNetResult netResult) {
                // Called before the result is checked, so the slot request follows every native
                // response, successful or not.
                requestAdSwitch();
                if (netResult.isSuccess()) {
                    if (netResult.getData() != null && netResult.getData() instanceof FloorBean) {
                        Map<String, FloorItemBean> pidMaps = ((FloorBean) netResult.getData()).getAdMap();
                        List<FloorItemBean> apiItems = ((FloorBean) data).getFloorBeen();
                        List<FloorItemBean> newItems = new ArrayList<>();
                        boolean changed = false;
                        // Walks the floor's current items in order. An item whose ad id is a key
                        // in the returned map is replaced by the mapped item; the others keep
                        // their place. Example: items with ad ids a, empty and c, and a returned
                        // map holding only c, give [item a, second item, mapped c].
                        for (FloorItemBean apiItem : apiItems) {
                            if (!TextUtils.isEmpty(apiItem.getAdID()) && pidMaps.get(apiItem.getAdID()) != null) {
                                apiItem = pidMaps.get(apiItem.getAdID());
                                changed = true;
                            }
                            newItems.add(apiItem);
                        }
                        // Nothing is stored or rebound when no item matched.
                        if (changed) {
                            ((MainActivity) activity).cacheFloorColors(newItems);
                            ((FloorBean) data).setFloorBeen(new java.util.ArrayList<FloorItemBean>(newItems));
                            // Refreshes the position of this cell in the adapter.
                            adapter.notifyItemChanged(findFloorPosition());
                            // newItems has the same size as the floor's list, which is non-empty
                            // whenever changed is true.
                            FloorItemBean item = newItems.get(0);
                            ((MainActivity) activity).updateFloorColor(0, item.getImageUrl());
                        }
                    } else {
                        // A successful response without a FloorBean and a failed response are
                        // reported under separate exception codes.
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, nativeTask.getUrl(),
                                "tk_sy_nativedatas_data_space", "首页广告资源_banner广告资源位数据_无数据");
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, nativeTask.getUrl(),
                            "tk_sy_nativedatas_fail", "首页广告资源_banner广告资源位数据_失败");
                }
            }
        });
        nativeTask.execute();
    }

    private void requestAdSwitch() {
        if (activity == null) {
            return;
        }
        // The switch defaults to "1", so the slot request runs unless the switch holds some other
        // value.
        String switchStatue = SwitchManager.getInstance(activity).getSwitchValue("sn_tk_ADSwitch", "1");
        if (!TextUtils.equals(switchStatue, "1")) {
            return;
        }
        AdSlotTask task = AdSlotTask.createBannerTask(activity);
        task.setOnResultListener(adResultListener);
        task.execute();
    }

    /**
     * Merges slot promotions into the floor list by position; it is registered for every slot
     * request from requestAdSwitch.
     */
    private SuningNetTask.OnResultListener adResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (!result.isSuccess()) {
                return;
            }
            if (!(result.getData() instanceof AdSlotBean)) {
                return;
            }
            AdSlotBean apiData = (AdSlotBean) result.getData();
            List<PromotionBean> promotions = apiData.getPromotions();
            if (ListUtils.isEmpty(promotions)) {
                return;
            }
            List<FloorItemBean> apiItems = ((FloorBean) data).getFloorBeen();
            List<FloorItemBean> newItems = new ArrayList<>(apiItems);
            int promotionSize = promotions.size();
            int floorSize = apiItems.size();
            boolean changed = false;
            // Promotion i replaces item i. EMPTY entries leave the item at that index as it is,
            // and promotions past the end are appended. Example: 2 floor items and promotions [p0,
            // EMPTY, p2] give [p0, original second item, p2].
            for (int i = 0; i < promotionSize; i++) {
                if (promotions.get(i) == PromotionBean.EMPTY) {
                    continue;
                }
                // Every converted item carries the response's shared impression id.
                FloorItemBean itemBean = FloorItemBean.transferToThis(promotions.get(i), apiData.getImpressionId());
                if (i < floorSize) {
                    newItems.set(i, itemBean);
                } else {
                    newItems.add(itemBean);
                }
                changed = true;
            }
            // As in the native handler, nothing is stored or rebound unless at least one promotion
            // was not EMPTY.
            if (changed) {
                ((MainActivity) activity).cacheFloorColors(newItems);
                ((FloorBean) data).setFloorBeen(new java.util.ArrayList<FloorItemBean>(newItems));
                adapter.notifyItemChanged(findFloorPosition());
                // changed is set only after a set or add, so newItems holds at least one element
                // here.
                FloorItemBean item = newItems.get(0);
                ((MainActivity) activity).updateFloorColor(0, item.getImageUrl());
            }
        }
    };

    // The first pid is appended bare, later ones as "&pid=<pid>"
    private String buildPidParams(Map<String, FloorItemBean> pidMaps) {
        // The map must hold at least one key, because next() is called before the size check; the
        // constructor calls this only after isEmpty returned false. Example: keys a, b, c in
        // iteration order give "a&pid=b&pid=c".
        StringBuilder builder = new StringBuilder();
        final int size = pidMaps.size();
        int order = 0;
        Iterator<String> keyIterator = pidMaps.keySet().iterator();
        while (true) {
            order++;
            String pid = keyIterator.next();
            if (order == 1) {
                builder.append(pid);
            } else {
                builder.append("pid=").append(pid);
            }
            if (order == size) {
                break;
            } else {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    @Override
    public void onViewRecycled() {

    }

    @Override
    public void release() {
    }

    /**
     * Returns the index of this cell in the adapter, or -1 if it is not there.
     */
    private int findFloorPosition() {
        // Compares by reference, so only this exact cell instance matches.
        List<BaseFloorCell> cells = adapter.getCells();
        if (cells != null) {
            for (int i = 0; i < cells.size(); i++) {
                BaseFloorCell cell = cells.get(i);
                if (cell != this) {
                    continue;
                } else {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Forwards carousel selection to the outer listener, with the image taken from floorItems in
     * place of the imgUrl it receives.
     */
    private static class BannerSelectWrapper implements IBannerSelectListener {
        private List<FloorItemBean> floorItems;
        private IBannerSelectListener listener;

        public BannerSelectWrapper(IBannerSelectListener listener, List<FloorItemBean> floorItems) {
            this.listener = listener;
            this.floorItems = floorItems;
        }

        @Override
        public void onBannerSelected(int position, String imgUrl) {
            // The position is used as a direct index into floorItems. Nothing is forwarded when
            // the listener, the item or its image is null.
            if (listener != null && floorItems.get(position) != null &&
                    floorItems.get(position).getImg() != null) {
                String img = floorItems.get(position).getImg();
                listener.onBannerSelected(position, img);
            }
        }
    }
}
