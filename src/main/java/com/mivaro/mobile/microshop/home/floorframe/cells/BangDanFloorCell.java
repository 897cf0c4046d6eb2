/*
 * Binds a home-list floor with three ranking slots. Each slot has a title, a slogan line and a
 * ViewFlipper of up to three product images, and a timer advances all three flippers together. On
 * the first bind after construction or refresh(), bindViewHolder reads slot goods, subtitles,
 * titles and click targets from the floor bean and starts a ranking query. The query's feed, or a
 * cached copy, passes through applyRankData into bindCouponOrGoods for each slot. Slot numbers 1,
 * 2 and 3 (start, middle, end) select the flipper, goods list and text view; later coupon,
 * group-sale and sales-count replies change the same CommodityItem list and call fillFlipper
 * again. Flipping runs from release() until stopAutoFlip() or recycling, driven by FlipHandler.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.base.task.helper.SalesBatchTask;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.util.UrlUtil2;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CategoryTab;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityPage2;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.HomeCommodityFeed;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.grade.data.FavoriteGoodsParser;
import com.mivaro.mobile.microshop.grade.task.FavoritePicTask;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBangDanBean;
import com.mivaro.mobile.microshop.home.bean.FloorBangDanSpBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.HomeListQueryTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.popularize.task.GrppurSaleCountTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-slot state lives in fields that the async listeners read. A reply that arrives after a later
 * bind therefore updates the views found by that later bind, not the ones present when the request
 * was sent.
 */
public class BangDanFloorCell extends BaseFloorCell<BaseBean> {

    /**
     * Reassigned on every bind from the current holder. FlipHandler and fillFlipper use whichever
     * flippers were bound last, and fillFlipper skips a slot whose flipper is still null.
     */
    private ViewFlipper startFlipper;
    private ViewFlipper middleFlipper;
    private ViewFlipper endFlipper;
    /**
     * Slogan lines under each slot. setDefaultSlogan writes fixed text into them, and
     * setTextWithPlaceholder fills a subtitle template into them.
     */
    private TextView startText;
    private TextView middleText;
    private TextView endText;
    /**
     * Subtitle templates taken from the first item with a non-empty subtitle in the matching text
     * floor. An XX or xx marker inside is replaced by a commission or sales value when shown.
     */
    private String subtitle1;
    private String subtitle2;
    private String subtitle3;
    /**
     * Goods configured for each slot in the floor bean. They are the fallback picture source when
     * the ranking feed has nothing for a slot, and they stay null until a bind finds the matching
     * floor type.
     */
    private ArrayList<FloorItemGoodBean> startGoods = null;
    private ArrayList<FloorItemGoodBean> middleGoods = null;
    private ArrayList<FloorItemGoodBean> endGoods = null;
    /**
     * Slot number as a string, "1" to "3", for the ranking code named in each field. It stays
     * empty until recordAdPosition finds that code in a title floor URL, and applyRankData skips
     * any code whose field is empty.
     */
    String positionFor3045 = "";
    String positionFor3044 = "";
    String positionFor3043 = "";
    /**
     * Read only by getViewType. The flip delay in release and FlipHandler is a fixed 3000 ms and
     * does not use this value.
     */
    private final int intervalSeconds;
    /**
     * True until a bind completes, and set true again by refresh(). Only such a bind sends the
     * ranking query, so rebinding a scrolled view just rebuilds titles and listeners from the
     * bean.
     */
    private boolean firstBind;
    private FlipHandler flipHandler;

    /**
     * Guards release() so only one timer chain is started. A second release while flipping posts
     * nothing extra.
     */
    private boolean flipStopped;

    /**
     * Starts with flipping stopped and firstBind set. Nothing moves until release(), and the first
     * bind queries the ranking.
     */
    public BangDanFloorCell(Activity activity, BaseBean data, int intervalSeconds) {
        super(data);
        this.activity = activity;
        this.intervalSeconds = intervalSeconds;
        firstBind = true;
        flipStopped = true; // 为true时表示当前未在自动翻页
        // Handler's no-argument constructor uses the Looper of the constructing thread. On the
        // main thread, its messages and the flipper changes they make run on the UI thread.
        flipHandler = new FlipHandler(BangDanFloorCell.this);
    }

    /**
     * Starts the timer chain: the first flip comes 3000 ms later, and FlipHandler reposts itself
     * from there. While flipStopped is false, another call does nothing.
     */
    @Override
    public void release() {
        // 启动滚动
        if (flipHandler != null && flipStopped) {
            flipStopped = false;
            flipHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Removes pending flip messages so the handler stops advancing flippers of a view that is
        // being reused.
        stopAutoFlip();
    }

    /**
     * Makes the next bind request the ranking again, as the first bind does (home pull-to-refresh).
     */
    public void refresh() {
        firstBind = true;
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoFlip() {
        // Setting the flag lets a later release() start the chain again. Removing the pending
        // what-1 message cancels the next flip, and since only that message reposts, the chain
        // ends.
        flipStopped = true;
        if (flipHandler != null) {
            flipHandler.removeMessages(1);
        }

    }

    @Override
    public int getViewType() {
        // Encodes the interval in the view type. For example, 3 seconds gives 3 * 1000 + 500 =
        // 3500, so cells with equal intervals share holders.
        return intervalSeconds * 1000 + 500;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against the parent so it gets the parent's layout params, but not attached,
        // leaving the list to add the view itself.
        return new FloorViewHolder(inflater.inflate(R.layout.home_floor_commodities_list, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // postRefresh is requested, and binding stops here when the data is not a ranking floor
        // bean.
        if (data == null || !(data instanceof FloorBangDanBean)) {
            postRefresh(BangDanFloorCell.this);
            return;
        }
        // Views are looked up again on every bind because the holder may come from another
        // position. The flipper and text fields keep the latest lookups for the async callbacks.
        RelativeLayout startRay = (RelativeLayout) holder.itemView.findViewById(R.id.start_ray);
        RelativeLayout middleRay = (RelativeLayout) holder.itemView.findViewById(R.id.middle_ray);
        RelativeLayout endRay = (RelativeLayout) holder.itemView.findViewById(R.id.end_ray);
        startFlipper = (ViewFlipper)holder.itemView.findViewById(R.id.start_vf);
        middleFlipper = (ViewFlipper)holder.itemView.findViewById(R.id.middle_vf);
        endFlipper = (ViewFlipper)holder.itemView.findViewById(R.id.end_vf);
        startText = (TextView) holder.itemView.findViewById(R.id.start_tv);
        middleText = (TextView) holder.itemView.findViewById(R.id.middle_tv);
        endText = (TextView) holder.itemView.findViewById(R.id.end_tv);
        TextView startTiTle = (TextView) holder.itemView.findViewById(R.id.start_title_tv);
        TextView middleTitle = (TextView) holder.itemView.findViewById(R.id.middle_title_tv);
        TextView endTitle = (TextView) holder.itemView.findViewById(R.id.end_title_tv);
        final FloorBangDanBean bangDanBean = (FloorBangDanBean) data;
        if (bangDanBean == null) {
            return;
        }


        // Goods lists are picked by floor type suffix: 01, 02 and 03 go to start, middle and end.
        // A type missing from this bean leaves the list from an earlier bind in place.
        if (!CollectionUtils2.isEmpty(bangDanBean.getBangDanSPList())) {
            for (BaseBean baseBean : bangDanBean.getBangDanSPList()) {
                if (baseBean instanceof FloorBangDanSpBean) {
                    FloorBangDanSpBean bangDanSpBean = (FloorBangDanSpBean) baseBean;
                    if (TextUtils.equals(bangDanSpBean.getFloorType(), "bangdan_sp01")) {
                        startGoods = bangDanSpBean.getGoodList();
                    } else if (TextUtils.equals(bangDanSpBean.getFloorType(), "bangdan_sp02")) {
                        middleGoods = bangDanSpBean.getGoodList();
                    } else if (TextUtils.equals(bangDanSpBean.getFloorType(), "bangdan_sp03")) {
                        endGoods = bangDanSpBean.getGoodList();
                    }
                }
            }

            // Subtitles are read only when the goods list above is non-empty. For each text floor,
            // the first item with a non-empty subtitle wins, and the loop then breaks.
            if (!CollectionUtils2.isEmpty(bangDanBean.getBangDanList())) {
                for (BaseBean baseBean : bangDanBean.getBangDanList()) {
                    if (!(baseBean instanceof FloorBean)) {
                        continue;
                    }
                    FloorBean floorBean = (FloorBean) baseBean;

                    if (TextUtils.equals(baseBean.getFloorType(), "bangdan_wz01")) {
                        if (!CollectionUtils2.isEmpty(floorBean.getFloorBeen())) {
                            for (FloorItemBean item : floorBean.getFloorBeen()) {
                                if (!TextUtils.isEmpty(item.getSubtitle())) {
                                    subtitle1 = item.getSubtitle();
                                    break;
                                }
                            }
                        }
                    }

                    if (TextUtils.equals(baseBean.getFloorType(), "bangdan_wz02")) {
                        if (!CollectionUtils2.isEmpty(floorBean.getFloorBeen())) {
                            for (FloorItemBean item : floorBean.getFloorBeen()) {
                                if (!TextUtils.isEmpty(item.getSubtitle())) {
                                    subtitle2 = item.getSubtitle();
                                    break;
                                }
                            }

                        }
                    }

                    if (TextUtils.equals(baseBean.getFloorType(), "bangdan_wz03")) {
                        if (!CollectionUtils2.isEmpty(floorBean.getFloorBeen())) {
                            for (FloorItemBean item : floorBean.getFloorBeen()) {
                                if (!TextUtils.isEmpty(item.getSubtitle())) {
                                    subtitle3 = item.getSubtitle();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }


        // A second pass over the same text floors. It sets titles, click handlers and exposure
        // tracking, and collects the adId and slot lists for the ranking query.
        if (!CollectionUtils2.isEmpty(bangDanBean.getBangDanList())) {
            // Both lists grow in step, one entry per qualifying item, each entry followed by a
            // comma. For example, items in slots 1 and 3 give "a,b," and "1,3,"; the trailing
            // commas are cut before the query.
            StringBuilder adIdBuilder = new StringBuilder();
            StringBuilder adTypeCodeBuilder = new StringBuilder();
            for (BaseBean baseBean : bangDanBean.getBangDanList()) {
                if (!(baseBean instanceof FloorBean)) {
                    continue;
                }
                final FloorBean floorBean = (FloorBean) baseBean;
                if (TextUtils.equals(baseBean.getFloorType(), "bangdan_wz01")) {
                    if (!CollectionUtils2.isEmpty(floorBean.getFloorBeen())) {
                        // Exposure event for slot 1, sent on every bind whose floor has items. The
                        // click handler sends the same key with true instead of false.
                        final CommodityDetail2 tkCommodity1 = new CommodityDetail2.Builder()
                                .withPrimaryKey("AGe15jAAaA")
                                .withTitle("bangdan")
                                .withSubtitle("bangdan01")
                                .build();
                        UnionStatisticsUtil.track(tkCommodity1, false);
                        // Each item with both a title and a URL overwrites the slot title and
                        // click listener. The last such item in the list decides what the slot
                        // shows and opens.
                        for (final FloorItemBean item : floorBean.getFloorBeen()) {
                            if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getUrl())) {
                                if (!TextUtils.isEmpty(item.getTitle())) {
                                    startTiTle.setText(item.getTitle());
                                }
                                final String typeCode;
                                if (!TextUtils.isEmpty(item.getUrl())) {
                                    // A URL naming none of the three ranking codes carries an adId
                                    // query value. It is queued for the ranking query under slot
                                    // "1", and the click handler later maps it to fromType.
                                    if (isNotAdUrl(item.getUrl())) {
                                        Bundle bd = UrlUtil2.parseUrlQuery(item.getUrl());
                                        final String adId = bd.getString("adId");
                                        adIdBuilder.append(adId).append(",");
                                        typeCode = adId;
                                        adTypeCodeBuilder.append("1").append(",");
                                    } else {
                                        // A URL naming a ranking code gets no typeCode, so a click
                                        // routes it unchanged. If it also carries adTypeCode, that
                                        // code's slot is recorded for applyRankData.
                                        typeCode = null;
                                        if (item.getUrl().contains("adTypeCode")) {
                                            Bundle data = UrlUtil2.parseUrlQuery(item.getUrl());
                                            recordAdPosition(data.getString("adTypeCode"), 1);
                                        }
                                    }
                                    startRay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                                                    .withPrimaryKey("AGe15jAAaA")
                                                    .withTitle("bangdan")
                                                    .withSubtitle("bangdan01")
                                                    .build(), true);
                                            // Set before route(), so the value is already stored
                                            // when routing begins. It holds the same key parts as
                                            // the tracking event.
                                            ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.bangdan.bangdan01");
                                            String url = item.getUrl();
                                            // Only URLs from the adId branch get fromType. For
                                            // example, adId "3332" maps to 1 and gives url +
                                            // "&fromType=1"; an adId with no mapping keeps this
                                            // slot's default, 0.
                                            if (!TextUtils.isEmpty(typeCode)) {
                                                int type = mapFromType(typeCode, 0);
                                                url = item.getUrl() + "&fromType=" + type;
                                            }
                                            AdRouter.getInstance().route(url);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                // Same steps as slot 1, using slot 2, key suffix 02, slot code "2" and default
                // fromType 1.
                if (TextUtils.equals(baseBean.getFloorType(), "bangdan_wz02")) {
                    if (!CollectionUtils2.isEmpty(floorBean.getFloorBeen())) {
                        final CommodityDetail2 tkCommodity2 = new CommodityDetail2.Builder()
                                .withPrimaryKey("AGe15jAAaA")
                                .withTitle("bangdan")
                                .withSubtitle("bangdan02")
                                .build();
                        UnionStatisticsUtil.track(tkCommodity2, false);
                        for (final FloorItemBean item : floorBean.getFloorBeen()) {
                            if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getUrl())) {
                                if (!TextUtils.isEmpty(item.getTitle())) {
                                    middleTitle.setText(item.getTitle());
                                }
                                final String typeCode;
                                if (!TextUtils.isEmpty(item.getUrl())) {
                                    if (isNotAdUrl(item.getUrl())) {
                                        Bundle bd = UrlUtil2.parseUrlQuery(item.getUrl());
                                        final String adId = bd.getString("adId");
                                        adIdBuilder.append(adId).append(",");
                                        typeCode = adId;
                                        adTypeCodeBuilder.append("2").append(",");
                                    } else {
                                        typeCode = null;
                                        if (item.getUrl().contains("adTypeCode")) {
                                            Bundle data = UrlUtil2.parseUrlQuery(item.getUrl());
                                            recordAdPosition(data.getString("adTypeCode"), 2);
                                        }
                                    }
                                    middleRay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                                                    .withPrimaryKey("AGe15jAAaA")
                                                    .withTitle("bangdan")
                                                    .withSubtitle("bangdan02")
                                                    .build(), true);
                                            ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.bangdan.bangdan02");
                                            String url = item.getUrl();
                                            if (!TextUtils.isEmpty(typeCode)) {
                                                int type = mapFromType(typeCode, 1);
                                                url = item.getUrl() + "&fromType=" + type;
                                            }
                                            AdRouter.getInstance().route(url);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                // Same steps again for slot 3, with key suffix 03, slot code "3" and default
                // fromType 2.
                if (TextUtils.equals(baseBean.getFloorType(), "bangdan_wz03")) {
                    if (!CollectionUtils2.isEmpty(floorBean.getFloorBeen())) {
                        final CommodityDetail2 tkCommodity3 = new CommodityDetail2.Builder()
                                .withPrimaryKey("AGe15jAAaA")
                                .withTitle("bangdan")
                                .withSubtitle("bangdan03")
                                .build();
                        UnionStatisticsUtil.track(tkCommodity3, false);
                        for (final FloorItemBean item : floorBean.getFloorBeen()) {
                            if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getUrl())) {
                                if (!TextUtils.isEmpty(item.getTitle())) {
                                    endTitle.setText(item.getTitle());
                                }
                                final String typeCode;
                                if (!TextUtils.isEmpty(item.getUrl())) {
                                    if (isNotAdUrl(item.getUrl())) {
                                        Bundle bd = UrlUtil2.parseUrlQuery(item.getUrl());
                                        final String adId = bd.getString("adId");
                                        adIdBuilder.append(adId).append(",");
                                        typeCode = adId;
                                        adTypeCodeBuilder.append("3").append(",");
                                    } else {
                                        typeCode = null;
                                        if (item.getUrl().contains("adTypeCode")) {
                                            Bundle data = UrlUtil2.parseUrlQuery(item.getUrl());
                                            recordAdPosition(data.getString("adTypeCode"), 3);
                                        }
                                    }
                                    endRay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                                                    .withPrimaryKey("AGe15jAAaA")
                                                    .withTitle("bangdan")
                                                    .withSubtitle("bangdan03")
                                                    .build(), true);
                                            ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.bangdan.bangdan03");
                                            String url = item.getUrl();
                                            if (!TextUtils.isEmpty(typeCode)) {
                                                int type = mapFromType(typeCode, 2);
                                                url = item.getUrl() + "&fromType=" + type;
                                            }
                                            AdRouter.getInstance().route(url);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }

            // The ranking query and the cache read happen only on the first bind after
            // construction or refresh().
            if (firstBind) {
                String adIdS = adIdBuilder.toString();
                String adTypeCodeS = adTypeCodeBuilder.toString();
                if (!TextUtils.isEmpty(adIdS)) {
                    // Cuts the trailing comma, so "a,b," becomes "a,b". An empty builder stays
                    // empty and skips the substring.
                    adIdS = adIdS.substring(0, adIdS.length() - 1);
                }
                if (!TextUtils.isEmpty(adTypeCodeS)) {
                    adTypeCodeS = adTypeCodeS.substring(0, adTypeCodeS.length() - 1);
                }
                HomeListQueryTask homeCommodityListQueryTask = new HomeListQueryTask();
                // Each flag carries the recorded slot number, or an empty string when that code
                // never appeared in a title floor URL.
                homeCommodityListQueryTask.setHighFlag(positionFor3045);
                homeCommodityListQueryTask.setHotFlag(positionFor3044);
                homeCommodityListQueryTask.setBullFlag(positionFor3043);
                homeCommodityListQueryTask.setLoadingType(0);
                //注意adIdS与adTypeCodeS顺序相反
                homeCommodityListQueryTask.setTemplate(adTypeCodeS, adIdS);
                // Final copies, so the anonymous listener can capture the joined strings built on
                // this bind.
                final String adIdSF = adIdS;
                final String adTypeCodeSF = adTypeCodeS;
                homeCommodityListQueryTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                        // A missing task or result falls back to the floor's own goods pictures
                        // and fixed slogans for all three slots.
                        if (suningNetTask == null || suningNetResult == null) {
                            setDefaultTitles();
                            return;
                        }
                        // Only a successful result whose data is a HomeCommodityFeed is bound.
                        // Every other outcome takes the same fallback.
                        if (suningNetResult.isSuccess() && suningNetResult.getData() != null && suningNetResult.getData() instanceof HomeCommodityFeed) {
                            HomeCommodityFeed feed = (HomeCommodityFeed) suningNetResult.getData();
                            applyRankData(feed, adIdSF, adTypeCodeSF);
                        } else {
                            setDefaultTitles();
                        }
                    }
                });
                // The request is started before the cache is read, so the cached data is shown
                // meanwhile and the listener rebinds when the reply comes.
                homeCommodityListQueryTask.execute();
                // The switch lookup defaults to "1", so a missing switch value counts as on.
                if (TextUtils.equals("1", SwitchManager.getInstance(activity.getApplicationContext()).getSwitchValue(
                        "sn_tk_home_cache_switch", "1"))) {
                    // A stored JSON feed is parsed and bound here, straight after the query is
                    // started. The slots show the cached data at once, and the network listener
                    // overwrites it when it runs.
                    final String cache = PrefsCache.getInstance().getString("rank_area", "");
                    if (TextUtils.isEmpty(cache)) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(cache);
                        // The adId list goes to both the parser and applyRankData. A JSONException
                        // is printed and leaves the views as they were.
                        HomeCommodityFeed homeCommodityFeed = HomeCommodityFeed.parse(object, adIdS);
                        applyRankData(homeCommodityFeed, adIdS, adTypeCodeS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Cleared at the end of a bind, so later binds only rebuild views and listeners from the
        // bean without querying again.
        firstBind = false;
    }

    /**
     * Binds each ranking page recorded by recordAdPosition to its slot, then matches the feed's
     * category tabs against the adId list. The tab whose key equals adId i uses slot entry i:
     * adIds "a,b" with slots "1,3" sends tab "b" to slot 3 with the end goods. A missing slot
     * entry defaults to "1", and a null feed falls back to defaults for all slots.
     */
    private void applyRankData(HomeCommodityFeed feed, String adIdS, String adTypeCodeS) {
        if (feed == null) {
            setDefaultTitles();
            return;
        }
        if (!TextUtils.isEmpty(positionFor3045)) {
            bindCouponOrGoods(feed.getHighPage(), getGoodsByType(positionFor3045), PriceFormatUtil.parseIntSafe(positionFor3045));
        }
        if (!TextUtils.isEmpty(positionFor3044)) {
            bindCouponOrGoods(feed.getHotPage(), getGoodsByType(positionFor3044), PriceFormatUtil.parseIntSafe(positionFor3044));
        }
        if (!TextUtils.isEmpty(positionFor3043)) {
            bindCouponOrGoods(feed.getBullPage(), getGoodsByType(positionFor3043), PriceFormatUtil.parseIntSafe(positionFor3043));
        }
        if (!TextUtils.isEmpty(adTypeCodeS) && !TextUtils.isEmpty(adIdS)) {
            String[] adTypeCodes = adTypeCodeS.split(",");
            String[] adIds = adIdS.split(",");
            // Returning here skips only the tab matching; the ranking pages above have already
            // been bound.
            if (CollectionUtils2.isEmpty(feed.getPages())) {
                return;
            }
            for (CategoryTab tab : feed.getPages()) {
                if (tab == null) {
                    continue;
                }
                // The first matching adId decides the slot for this tab. Later entries with the
                // same key are not checked for that tab.
                for (int i = 0; i < adIds.length; i++) {
                    if (TextUtils.equals(tab.getTabKey(), adIds[i])) {
                        String type;
                        if (i < adTypeCodes.length) {
                            type = adTypeCodes[i];
                        } else {
                            type = "1";
                        }
                        // parseIntSafe turns the slot string into the fromType that picks the
                        // flipper and text view, so "3" drives the end slot.
                        bindCouponOrGoods(tab.getPage(), getGoodsByType(type), PriceFormatUtil.parseIntSafe(type));
                        break;
                    }
                }
            }
        }
    }

    /**
     * "1" and "2" map to the start and middle goods. Any other value, null included, gives the end
     * goods.
     */
    private ArrayList<FloorItemGoodBean> getGoodsByType(String type) {
        ArrayList<FloorItemGoodBean> goods;
        if (TextUtils.equals(type, "1")) {
            goods = startGoods;
        } else if (TextUtils.equals(type, "2")) {
            goods = middleGoods;
        } else {
            goods = endGoods;
        }
        return goods;
    }

    /**
     * Fallback for all slots: requests pictures for each slot's floor goods and writes the fixed
     * slogans. A slot with no goods sends no request and keeps what its flipper already shows.
     */
    private void setDefaultTitles() {
        loadFavoritePictures(startGoods, 1);
        loadFavoritePictures(middleGoods, 2);
        loadFavoritePictures(endGoods, 3);
        setDefaultSlogan(1);
        setDefaultSlogan(2);
        setDefaultSlogan(3);
    }

    /**
     * True when the URL text contains none of the three codes anywhere, whether in the path, the
     * query or inside a longer number.
     */
    private boolean isNotAdUrl(String url) {
        return !url.contains("3043") && !url.contains("3044") && !url.contains("3045");
    }

    /**
     * 指定当前位置与id匹配
     */
    private void recordAdPosition(String adId, int position) {
        // Unknown codes, null included, change no position. A code seen again overwrites its
        // earlier slot.
        if (TextUtils.equals(adId, "3043")) {
            positionFor3043 = String.valueOf(position);
        } else if (TextUtils.equals(adId, "3044")) {
            positionFor3044 = String.valueOf(position);
        } else if (TextUtils.equals(adId, "3045")) {
            positionFor3045 = String.valueOf(position);
        }
    }


    /**
     * A missing or empty page falls back to the slot's floor goods pictures. Otherwise up to three
     * commodities are shown. Sales counts are then requested for slots 2 and 3, and coupons
     * whenever new_coupon_switch reads "1", which is also its default.
     */
    private <T> void bindCouponOrGoods(CommodityPage2 data, ArrayList<FloorItemGoodBean> goods, int fromType) {
        if (data == null || CollectionUtils2.isEmpty(data.getCommodities())) {
            loadFavoritePictures(goods, fromType);
            setDefaultSlogan(fromType);
            return;
        }
        final List<CommodityItem> commodityList = data.getCommodities();
        fillFlipper(commodityList, null, fromType);
        if (fromType == 2 || fromType == 3) {
            loadSalesCount(commodityList, fromType);
        }
        if (TextUtils.equals(SwitchManager.getInstance(activity)
                .getSwitchValue("new_coupon_switch", "1"), "1")) {
            loadCoupons(commodityList, fromType);
        }
        // Written after fillFlipper, so the fixed slogan replaces the first item's text until a
        // flip animation ends or an async refill writes it again.
        setDefaultSlogan(fromType);
    }

    /**
     * Asks for price and coupon data for the given commodities and writes matches into the same
     * CommodityItem objects that fillFlipper shows. The keys are sent as one bracketed list, so
     * keys k1 and k2 become "[k1,k2]".
     */
    private void loadCoupons(final List<CommodityItem> commodityList, final int fromType) {
        final ArrayList<String> codes = CommodityKeyUtils.buildCodeSupplierKeys(commodityList);
        // A null key list sends no request. An empty list still sends "[]", because the loop adds
        // nothing between the brackets.
        if (codes == null) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Commas go between keys only, so the last key is followed by the closing bracket.
        for (int i = 0; i < codes.size(); i++) {
            if (i != codes.size() - 1) {
                builder.append(codes.get(i)).append(",");
            } else {
                builder.append(codes.get(i));
            }
        }
        builder.append("]");

        final SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
        spotPriceRequest.setLoadingType(0);
        spotPriceRequest.setProducts(builder.toString());
        spotPriceRequest.setSingleProduce("1");
        spotPriceRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // A failed result is ignored, and the slot keeps what it shows.
                if (suningNetResult.isSuccess()) {
                    // Missing or mistyped data is reported as a business exception, and nothing
                    // changes.
                    if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof CouponResponse)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(SuningActivity.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                        return;
                    }
                    final CouponResponse response = (CouponResponse) suningNetResult.getData();
                    if (response == null) {
                        return;
                    }
                    final List<PriceInfoBean> priceList = response.getCouponCommodities();
                    // Price info is matched on commodity code plus supplier code, and the first
                    // match per item is kept. This step alone never refills the flipper; a later
                    // refill picks it up.
                    if (CollectionUtils2.isNotEmpty(priceList)) {
                        for (CommodityItem commodityItem : commodityList) {
                            for (PriceInfoBean priceBean : priceList) {
                                if (priceBean == null) {
                                    continue;
                                }
                                if (TextUtils.equals(commodityItem.getCommodityCode(), priceBean.getCommodityCode())
                                        && TextUtils.equals(commodityItem.getSupplierCode(), priceBean.getSupplierCode())) {
                                    commodityItem.setExtraInfo(priceBean);
                                    break;
                                }
                            }
                        }
                    }
                    final List<CommodityCoupon> couponList = response.getCouponList();
                    // Returning here also skips the flash-sale step, so flash sales are applied
                    // only when the response has coupons.
                    if (CollectionUtils2.isEmpty(couponList)) {
                        return;
                    }
                    // Group purchase summaries apply only to slots 2 and 3, and only a summary
                    // with a group purchase id is attached.
                    if ((fromType == 2 || fromType == 3) && !ViewUtils2.isListEmpty(response.getFlashSales())) {
                        for (CommodityItem commodityItem : commodityList) {
                            for (CouponSummaryBean couponSummaryBean : response.getFlashSales()) {
                                if (TextUtils.equals(commodityItem.getCommodityCode(), couponSummaryBean.getCommodityCode()) &&
                                        TextUtils.equals(commodityItem.getSupplierCode(), couponSummaryBean.getSupplierCode()) && !TextUtils.isEmpty(couponSummaryBean.getGroupPurchaseId())) {
                                    commodityItem.setPriceInfo(couponSummaryBean);
                                    break;
                                }
                            }
                        }
                        // Sale counts are requested only after the summaries are attached, and for
                        // the same list.
                        applyGroupSaleCounts(response.getFlashSales(), commodityList, fromType);
                    }
                    // Coupons are attached only in slot 1. The flipper is refilled only when at
                    // least one item matched a coupon by commodity and supplier code.
                    if (fromType == 1) {
                        boolean changed = false;
                        for (final CommodityItem commodityItem : commodityList) {//遍历优惠券和商品列表,依据商品key匹配
                            for (final CommodityCoupon commodityCoupon : couponList) {
                                if (commodityCoupon == null) continue;
                                if (TextUtils.equals(commodityItem.getCommodityCode(), commodityCoupon.getCommodityCode()) &&
                                        TextUtils.equals(commodityItem.getSupplierCode(), commodityCoupon.getSupplierCode())) {
                                    commodityItem.setCouponHolder(commodityCoupon);
                                    commodityItem.setCouponInfo(commodityCoupon);
                                    changed = true;
                                    break;
                                }
                            }
                        }

                        if (changed) {
                            fillFlipper(commodityList, null, fromType);
                        }
                    }
                }
            }
        });
        spotPriceRequest.execute();
    }

    /**
     * Fetches sale counts for group purchases and writes them into the matching commodities. No
     * request is sent unless Utils.buildCodeArrays returns exactly two non-empty strings.
     */
    private void applyGroupSaleCounts(List<CouponSummaryBean> data, final List<CommodityItem> commodityList, int fromType) {
        if (CollectionUtils2.isEmpty(data)) {
            return;
        }
        final String[] param = Utils.buildCodeArrays(data);
        if (param == null || param.length != 2 || TextUtils.isEmpty(param[0]) || TextUtils.isEmpty(param[1])) {
            return;
        }
        final GrppurSaleCountTask task = new GrppurSaleCountTask();
        task.setLoadingType(0);
        task.setSaleCountParams(param[0], param[1]);
        // The list travels on the task tag, so the listener reads the same objects that were
        // passed in.
        task.setTag(commodityList);
        final int finalFromType = fromType;
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult.isSuccess()) {
                    // Data of any other type, a failed result or a missing tag leaves the items
                    // unchanged.
                    if (suningNetResult.getData() != null && suningNetResult.getData() instanceof GrppurSaleCounttBean) {
                        if (suningNetTask == null || !(suningNetTask.getTag() instanceof List)) {
                            return;
                        }
                        final List<CommodityItem> commodityItemList = (ArrayList<CommodityItem>) suningNetTask.getTag();
                        final GrppurSaleCounttBean saleBean = (GrppurSaleCounttBean) suningNetResult.getData();
                        if (saleBean == null || commodityItemList == null || CollectionUtils2.isEmpty(commodityItemList) || CollectionUtils2.isEmpty(saleBean.getList())) {
                            return;
                        }
                        boolean changed = false;
                        for (CommodityItem commodityItem : commodityItemList) {//遍历团购销售量
                            for (GrppurSaleCounttBean.GrppurSaleCounttItemBean saleCountItemBean : saleBean.getList()) {
                                if (commodityItem != null && saleCountItemBean != null) {
                                    // A count matches when its group purchase id equals the item's
                                    // price tag and its part number equals the commodity code. The
                                    // count is stored through setCommodityType as a string, and
                                    // the first match per item wins.
                                    if (TextUtils.equals(saleCountItemBean.getGrppurId(), commodityItem.getPriceTag()) &&
                                            TextUtils.equals(saleCountItemBean.getPartNumber(), commodityItem.getCommodityCode())) {
                                        commodityItem.setCommodityType(String.valueOf(saleCountItemBean.getSaleCount()));
                                        changed = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (changed) {//只有改变才重新填充
                            fillFlipper(commodityItemList, null, finalFromType);
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Requests cached sales counts and writes them into the special-offer items. The slot number
     * travels as the task id and the list as the tag; the listener reads both back.
     */
    public void loadSalesCount(List<CommodityItem> commodityList, int fromType) {
        if (CollectionUtils2.isEmpty(commodityList)) {
            return;
        }

        // The request key string is built from the whole list by
        // CommodityKeyUtils.joinEncodedCommodityKeys.
        SalesBatchTask task = new SalesBatchTask(CommodityKeyUtils.joinEncodedCommodityKeys(commodityList));
        task.setId(fromType);
        task.setTag(commodityList);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed, empty or mistyped result changes nothing.
                if (task == null || result == null || !result.isSuccess() || result.getData() == null) {
                    return;
                }
                if (!(result.getData() instanceof SaleListBean)) {
                    return;
                }
                List<SaleListBean.CachedCount> countResult = ((SaleListBean) result.getData()).getCachedCounts();
                //更新销售量
                List<CommodityItem> commodityItemList = (List<CommodityItem>) task.getTag();
                if (CollectionUtils2.isEmpty(commodityItemList)) {
                    return;
                }
                if (!countResult.isEmpty()) {
                    boolean changed = false;
                    for (CommodityItem commodityItem : commodityItemList) {
                        // Only items that CommodityKeyUtils.isSpecialOffer accepts get counts. The
                        // inner loop has no break, so the last count with a matching code is the
                        // one kept.
                        if (!CommodityKeyUtils.isSpecialOffer(commodityItem)) {
                            continue;
                        }
                        for (SaleListBean.CachedCount cache : countResult) {
                            if (commodityItem.getCommodityCode().equals(cache.getCommodityCode())) {
                                commodityItem.setCommodityType(String.valueOf(cache.getCount()));
                                changed = true;
                            }
                        }
                    }
                    // task.getId() returns the slot set from fromType above, so the refill targets
                    // the slot that asked.
                    if (changed) {
                        fillFlipper(commodityItemList, null, task.getId());
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 获取商品图片,图片尺寸为宽200,高200
     */
    private synchronized void loadFavoritePictures(final ArrayList<FloorItemGoodBean> goodList, final int fromType) {
        // Null or empty goods, or goods that give no code string, send no request, and the slot
        // keeps what it shows.
        if (goodList == null || goodList.isEmpty()) {
            return;
        }
        final String goodsCode = Utils.buildGoodsCodeString(goodList);
        if (TextUtils.isEmpty(goodsCode)) {
            return;
        }
        final FavoritePicTask favoritePicTask = new FavoritePicTask();
        // Sends the default city code, the joined goods codes, and "200" for both picture
        // dimensions.
        favoritePicTask.setParams(Utils.getDefaultCityCode(), goodsCode, "200", "200");
        favoritePicTask.setId(8806);
        favoritePicTask.setLoadingType(0);
        favoritePicTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> xsgJSONObjectSuningNetTask, SuningNetResult suningNetResult) {
                // On success, the server's goods list replaces the local one. If the parser
                // returns null goods, fillFlipper clears the flipper and adds nothing.
                if (suningNetResult.isSuccess()) {
                    if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof FavoriteGoodsParser)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_cms_favorite",
                                "tk_sy_cms_favorite_data_space", "首页_首页联合获取商品详细接口_无数据");
                        return;
                    }

                    FavoriteGoodsParser parser = (FavoriteGoodsParser) suningNetResult.getData();
                    if (parser == null) return;
                    final ArrayList<FloorItemGoodBean> goods = parser.getFavoriteGoods();
                    fillFlipper((List<CommodityItem>) null, goods, fromType);
                } else {
                    // On failure, the floor's own goods are shown, with images from their stored
                    // URLs or built from their codes. The failure is reported with the endpoint
                    // path.
                    fillFlipper((List<CommodityItem>) null, goodList, fromType);
                    final String url = AppConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json";
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, url,
                            "tkapp-1211-2001", "首页榜单调用收藏夹页面商品与图片合并接口失败");
                }
            }
        });
        favoritePicTask.execute();
    }

    /**
     * Writes the slot's fixed slogan; values other than 1 to 3 do nothing. The text views must
     * already be bound, because these fields are null before the first bind.
     */
    private void setDefaultSlogan(int fromType) {
        switch (fromType) {
            case 1:
                startText.setText("分享赚200元");
                break;
            case 2:
                middleText.setText("狂推1000件");
                break;
            case 3:
                endText.setText("卖爆10W件");
                break;
        }
    }

    /**
     * Fills a subtitle template: "earn XX" with value "12" becomes "earn 12". Both marker
     * spellings are replaced, and a template without a marker is shown as it is. An empty
     * template, an empty value or a null view leaves the text unchanged.
     */
    private void setTextWithPlaceholder(String placeholder, String value, TextView view) {
        if (TextUtils.isEmpty(placeholder) || TextUtils.isEmpty(value) || view == null) {
            return;
        }
        if (!TextUtils.isEmpty(placeholder) && placeholder.contains("XX")) {
            placeholder = placeholder.replace("XX", value);
        }
        if (!TextUtils.isEmpty(placeholder) && placeholder.contains("xx")) {
            placeholder = placeholder.replace("xx", value);
        }
        view.setText(placeholder);
    }

    /**
     * Starts from the slot's default and lets a known adId override it. "3152" gives 2 whatever
     * the default, and any other id keeps the default.
     */
    private int mapFromType(String typeCode, int defaultType) {
        int type = defaultType;
        if (TextUtils.equals("8888", typeCode)) {
            type = 0;
        }
        if (TextUtils.equals("3332", typeCode)) {
            type = 1;
        }
        if (TextUtils.equals("3152", typeCode)) {
            type = 2;
        }
        return type;
    }

    /**
     * Rebuilds one slot's flipper from commodities or floor goods, up to three of each, tagging
     * every page with its item. It sets the slot text from the first item and installs an
     * in-animation listener that updates the text from the page shown after each flip. A slot
     * outside 1 to 3, or an unbound flipper, changes nothing.
     */
    private void fillFlipper(List<CommodityItem> listHolder, ArrayList<FloorItemGoodBean> floorGoods, int fromType) {
        ViewFlipper flipper = null;
        switch (fromType) {
            case 1:
                flipper = startFlipper;
                break;
            case 2:
                flipper = middleFlipper;
                break;
            case 3:
                flipper = endFlipper;
                break;
        }
        if (flipper == null) {
            return;
        }
        if (flipper.getChildCount() > 0) {
            // Clearing first makes a refill after an async update replace the pages instead of
            // adding to them.
            flipper.removeAllViews();
        }
        if (listHolder != null) {
            // At most three pages are shown, however many items the list holds.
            for (int i = 0; i < Math.min(listHolder.size(), 3); i++) {
                final CommodityItem item = listHolder.get(i);
                final View view = View.inflate(activity, R.layout.view_image_flipper, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.commodity_img);
                // The tag lets the animation listener find the item behind the page currently
                // shown.
                view.setTag(item);
                Meteor.with(activity).loadImage(item.getImageUrl(), imageView);
                flipper.addView(view);
            }
            // Text and listener are set only when at least one page was added, so an empty list
            // leaves the flipper blank and the text untouched.
            if (flipper.getChildCount() > 0) {
                switch (fromType) {
                    case 1:
                        updateCommissionText(listHolder.get(0));
                        break;
                    case 2:
                        setSalesText(listHolder.get(0).getMonthlySales(), 2);
                        break;
                    case 3:
                        setSalesText(listHolder.get(0).getMonthlySales(), 3);
                        break;
                }

                final ViewFlipper flipperRef = flipper;
                // setAnimationListener replaces any earlier listener on this flipper's
                // in-animation, so only the latest fill drives text updates.
                flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Runs when a flip ends. Slot 1 recomputes the commission text, and slots
                        // 2 and 3 show monthly sales when present.
                        if (flipperRef.getCurrentView() != null) {
                            Object tag = flipperRef.getCurrentView().getTag();
                            if (tag instanceof CommodityItem) {
                                CommodityItem item = (CommodityItem) tag;
                                switch (fromType) {
                                    case 1:
                                        updateCommissionText(item);
                                        break;
                                    case 2:
                                        if (!TextUtils.isEmpty(item.getMonthlySales())) {
                                            setSalesText(item.getMonthlySales(), 2);
                                        }
                                        break;
                                    case 3:
                                        if (!TextUtils.isEmpty(item.getMonthlySales())) {
                                            setSalesText(item.getMonthlySales(), 3);
                                        }
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
        // Handled separately from the commodity list, so a call passing both would add pages from
        // each, up to six.
        if (floorGoods != null) {
            for (int i = 0; i < Math.min(floorGoods.size(), 3); i++) {
                final FloorItemGoodBean goodBean = floorGoods.get(i);
                final View view = View.inflate(activity, R.layout.view_image_flipper, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.commodity_img);
                view.setTag(goodBean);
                String url;
                // A stored image URL wins. Otherwise a 200-size URL is built from commodity code,
                // supplier code and image version.
                if (!TextUtils.isEmpty(floorGoods.get(i).getImgUrl())) {
                    url = floorGoods.get(i).getImgUrl();
                } else {
                    url = ImageUrlBuilder.buildImgMoreURI(floorGoods.get(i).getCommodityCode(), floorGoods.get(i).getSupplierCode(), 1, 200, floorGoods.get(i).getImgVersion());
                }
                Meteor.with(activity).loadImage(url, imageView);
                flipper.addView(view);
            }

            if (flipper.getChildCount() > 0) {
                switch (fromType) {
                    case 1:
                        // The product of commission rate and price from PriceUtils.multiplySafe
                        // fills slot 1's template. Nothing is written if either value is empty.
                        if (!TextUtils.isEmpty(floorGoods.get(0).getCommissionRate()) && !TextUtils.isEmpty(floorGoods.get(0).getCommodityPrice())) {
                            final String hint = PriceUtils.multiplySafe(floorGoods.get(0).getCommissionRate(), floorGoods.get(0).getCommodityPrice());
                            setTextWithPlaceholder(subtitle1, hint, startText);
                        }
                        break;
                    case 2:
                        setSalesText(floorGoods.get(0).getMonthlySales(), 2);
                        break;
                    case 3:
                        setSalesText(floorGoods.get(0).getMonthlySales(), 3);
                        break;
                }

                final ViewFlipper flipperRef = flipper;
                flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (flipperRef.getCurrentView() != null) {
                            Object tag = flipperRef.getCurrentView().getTag();
                            // This listener acts only on FloorItemGoodBean pages; pages tagged
                            // with a CommodityItem are skipped.
                            if (tag instanceof FloorItemGoodBean) {
                                FloorItemGoodBean itemGoodBean = (FloorItemGoodBean) tag;
                                switch (fromType) {
                                    case 1:
                                        if (!TextUtils.isEmpty(itemGoodBean.getCommissionRate()) && !TextUtils.isEmpty(itemGoodBean.getCommodityPrice())) {
                                            final String hint = PriceUtils.multiplySafe(itemGoodBean.getCommissionRate(), itemGoodBean.getCommodityPrice());
                                            setTextWithPlaceholder(subtitle1, hint, startText);
                                        }
                                        break;
                                    case 2:
                                        if (!TextUtils.isEmpty(itemGoodBean.getMonthlySales())) {
                                            setSalesText(itemGoodBean.getMonthlySales(), 2);
                                        }
                                        break;
                                    case 3:
                                        if (!TextUtils.isEmpty(itemGoodBean.getMonthlySales())) {
                                            setSalesText(itemGoodBean.getMonthlySales(), 3);
                                        }
                                        break;
                                }

                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * Picks slot 1's value in this order. If the extra price info has a commission rate, it is
     * multiplied by the display rebate rate. Otherwise, if the item has an effective coupon, the
     * coupon amount is multiplied by the display rebate rate. Otherwise the rebate rate is
     * multiplied by the price. The method returns early if the rebate rate or the price is empty,
     * even when an earlier case would not use the price.
     */
    private void updateCommissionText(CommodityItem commodityItem) {
        final String commission = commodityItem.getDisplayRebateCommissionRate();
        final String commodityPrice = commodityItem.getCommodityPrice();
        if (TextUtils.isEmpty(commission) || TextUtils.isEmpty(commodityPrice)) {
            return;
        }
        final String hint;
        if (commodityItem.getExtraInfo() != null && !TextUtils.isEmpty(commodityItem.getExtraInfo().getCommissionRate())) {
            hint = PriceUtils.multiplySafe(commodityItem.getExtraInfo().getCommissionRate(), commodityItem.getDisplayRebateCommissionRate());
        } else if (commodityItem.hasEffectiveCoupon()) {
            hint = PriceUtils.multiplySafe(commodityItem.getCouponAmountDecimal().toString(), commodityItem.getDisplayRebateCommissionRate());
        } else {
            hint = PriceUtils.multiplySafe(commission, commodityPrice);
        }
        setTextWithPlaceholder(subtitle1, hint, startText);
    }

    /**
     * Formats the value with Utils.formatSalesCountWan and fills slot 2's or slot 3's template.
     * Other positions are ignored.
     */
    private void setSalesText(String value, int position) {
        if (position == 2) {
            final String content = Utils.formatSalesCountWan(value, activity);
            setTextWithPlaceholder(subtitle2, content, middleText);
        } else if (position == 3) {
            final String content = Utils.formatSalesCountWan(value, activity);
            setTextWithPlaceholder(subtitle3, content, endText);
        }
    }

    /**
     * 自动翻页Handler,以弱引用持有cell
     */
    private static class FlipHandler extends Handler {

        /**
         * Weak, so a pending message does not keep the cell alive. Once the cell is collected, the
         * next tick returns without reposting, which ends the chain.
         */
        WeakReference<BangDanFloorCell> cellRef;

        FlipHandler(BangDanFloorCell cell) {
            cellRef = new WeakReference<>(cell);
        }

        /**
         * Handles only what 1. Each tick advances every flipper that has more than one page and
         * posts the next tick 3000 ms later. If any flipper or the handler field is null, the tick
         * neither flips nor reposts.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                BangDanFloorCell cell = cellRef.get();
                if (cell == null) {
                    return;
                }

                //滚动清单部分
                if (cell.startFlipper != null && cell.middleFlipper != null && cell.endFlipper != null && cell.flipHandler != null) {
                    if (cell.startFlipper.getChildCount() > 1) {
                        cell.startFlipper.showNext();
                    }
                    if (cell.middleFlipper.getChildCount() > 1) {
                        cell.middleFlipper.showNext();
                    }
                    if (cell.endFlipper.getChildCount() > 1) {
                        cell.endFlipper.showNext();
                    }
                    if (cell.flipHandler != null) {
                        cell.flipHandler.sendEmptyMessageDelayed(1, 3000); // 隔3秒发送Handler消息
                    }
                }
            }
        }
    }
}
