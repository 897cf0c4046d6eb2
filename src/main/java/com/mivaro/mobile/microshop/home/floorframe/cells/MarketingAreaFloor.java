/*
 * Builds a home-page floor that lays out two or four marketing tiles in a flow view, one tile per
 * recognised CMS node code, and then fills them with product data. The constructor fixes the tile
 * width and the view type. bindViewHolder builds the tiles once for a fresh or reset view, records
 * in a HomeMarketTask which sections to fetch, starts it, and may also apply a cached response
 * from preferences. applyMarketData and applyFallbackData share the tile fields created during
 * binding, so they only affect tiles that binding has created.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityList;
import com.mivaro.mobile.microshop.bean.CommodityList2;
import com.mivaro.mobile.microshop.custom.views.ReactAttrFlowView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.microshop.home.bean.HomeDataCmsBean;
import com.mivaro.mobile.microshop.home.bean.HomeMarketBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.HomeMarketTask;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.home.view.DayDayLowPriceAreaView;
import com.mivaro.mobile.microshop.home.view.DoingAreaView;
import com.mivaro.mobile.microshop.home.view.DouYinAreaView;
import com.mivaro.mobile.microshop.home.view.LiveAreaView;
import com.mivaro.mobile.microshop.home.view.PinGouAreaView;
import com.mivaro.mobile.microshop.pingou.bean.PgCommodityPage;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Floor cell whose data must be a HomeDataCmsBean; the constructor casts it and throws
 * ClassCastException for any other BaseBean.
 */
public class MarketingAreaFloor extends BaseFloorCell<BaseBean> {

    /**
     * Half the screen width after 24dp is removed, so two tiles fit per row; for example, a 1080px
     * screen at density 3 gives (1080 - 72) / 2 = 504px.
     */
    private final int itemWidth;
    private final HomeDataCmsBean data2;
    /**
     * True until the first bind, which clears any children the holder carries from earlier use;
     * later binds keep the existing tiles and rebuild only when the flow view is empty.
     */
    private boolean needsReset;
    /**
     * Each tile field stays null unless its node code appeared among the bound nodes, and the
     * apply methods use that null to skip absent tiles.
     */
    private PinGouAreaView pinGouArea;
    private LiveAreaView liveArea;
    private DoingAreaView doingArea;
    private DayDayLowPriceAreaView dayDayLowPriceArea;
    private DouYinAreaView douYinArea;
    private final int floorIndex;

    public MarketingAreaFloor(Activity activity, BaseBean data, FloorAdapter<BaseFloorCell> adapter,int floorIndex) {
        super(data);
        this.activity = activity;
        this.adapter = adapter;
        itemWidth = (ScreenUtils.getScreenWidth(this.activity) - DensityUtils.dipToPx(this.activity, 24F)) / 2;
        data2 = (HomeDataCmsBean) data;
        needsReset = true;
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        // Scales the floor index so each floor gets its own view type; index 3 gives 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_marketing_area_layout, parent, false);
        return new FlowHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        FlowHolder flowHolder = (FlowHolder) holder;
        if (needsReset) {
            flowHolder.flowView.removeAllViews();
            needsReset = false;
        }
        // Tiles and the request are built only for an empty flow view, so rebinding a populated
        // holder neither adds tiles nor sends another request.
        if (flowHolder.flowView.getChildCount() == 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            List<HomeCmsNodeBean> nodes;
            // Four or more nodes use the first four, otherwise the first two; this needs at least
            // two nodes, since subList(0, 2) throws IndexOutOfBoundsException on fewer.
            if (data2.getNodes().size() >= 4) {
                nodes = data2.getNodes().subList(0, 4);
            } else {
                nodes = data2.getNodes().subList(0, 2);
            }
            // Stays null unless a pin tile is created, and then selects which of three pin lists
            // the response is read from.
            String testCode = null;
            HomeMarketTask task = new HomeMarketTask();
            // Each recognised code adds one tile, logs an exposure and sets the matching flag on
            // the task, so the request covers only the sections shown; unrecognised codes add
            // nothing.
            for (HomeCmsNodeBean bean : nodes) {
                String fullCode = bean.getModelFullCode();
                if ("tk_pgzq".equals(fullCode)) {
                    UnionStatisticsUtil.exposure("AGe15jAAaA", "yxpdq", "yxpd1");
                    pinGouArea = new PinGouAreaView(activity);
                    pinGouArea.setLayoutParams(params);
                    pinGouArea.bindNode(bean);
                    flowHolder.flowView.addView(pinGouArea);

                    //获取拼购请求实验组
                    if (AbTestManager.getInstance().isPgjxGroupB(activity)) {
                        testCode = "testC";
                    } else if (AbTestManager.getInstance().isPgpdyNotGroupB()) {
                        testCode = "testA";
                    } else {
                        testCode = "testB";
                    }
                    task.setPinTest("1", testCode);
                } else if ("tk_ttdj".equals(fullCode)) {
                    UnionStatisticsUtil.exposure("AGe15jAAaA", "yxpdq", "yxpd2");
                    dayDayLowPriceArea = new DayDayLowPriceAreaView(activity);
                    dayDayLowPriceArea.setLayoutParams(params);
                    dayDayLowPriceArea.bindFloor(bean);
                    flowHolder.flowView.addView(dayDayLowPriceArea);
                    task.setDayFlag("1");
                } else if ("tk_hhzb".equals(fullCode)) {
                    UnionStatisticsUtil.exposure("AGe15jAAaA", "yxpdq", "yxpd3");
                    liveArea = new LiveAreaView(activity);
                    liveArea.setLayoutParams(params);
                    liveArea.bindNode(bean);
                    flowHolder.flowView.addView(liveArea);
                    task.setLiveFlag("1");
                } else if ("tk_snms".equals(fullCode)) {
                    UnionStatisticsUtil.exposure("AGe15jAAaA", "yxpdq", "yxpd4");
                    doingArea = new DoingAreaView(activity);
                    doingArea.setLayoutParams(params);
                    doingArea.setNode(bean);
                    flowHolder.flowView.addView(doingArea);
                    task.setJuFlag("1");
                } else if ("tk_sndy".equals(fullCode)) {
                    UnionStatisticsUtil.exposure("AGe15jAAaA", "yxpdq", "yxpd5");
                    douYinArea = new DouYinAreaView(activity);
                    douYinArea.setLayoutParams(params);
                    douYinArea.setNode(bean);
                    flowHolder.flowView.addView(douYinArea);
                    task.setDouFlag("1");
                }
            }

            // Backgrounds are set by child position, so this relies on every selected node having
            // produced a tile; the four-tile and two-tile layouts use separate drawable sets.
            if (nodes.size() == 4) {
                flowHolder.flowView.getChildAt(0).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_41_bg));
                flowHolder.flowView.getChildAt(1).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_42_bg));
                flowHolder.flowView.getChildAt(2).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_43_bg));
                flowHolder.flowView.getChildAt(3).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_44_bg));
            } else if (nodes.size() == 2) {
                flowHolder.flowView.getChildAt(0).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_21_bg));
                flowHolder.flowView.getChildAt(1).setBackground(activity.getResources().getDrawable(R.drawable.home_floor_market_22_bg));
            }
            // Captured once so the listener and the cache path read the same test code.
            final String finalTestCode = testCode;
            task.setLoadingType(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // A missing, failed or wrongly typed result puts the tiles into their empty
                    // state through applyFallbackData.
                    if (task == null || result == null) {
                        applyFallbackData(finalTestCode);
                        return;
                    }
                    if (!result.isSuccess() || !(result.getData() instanceof HomeMarketBean)) {
                        applyFallbackData(finalTestCode);
                        return;
                    }
                    HomeMarketBean homeData = (HomeMarketBean) result.getData();
                    applyMarketData(finalTestCode, homeData);
                }

            });
            task.execute();
            // When the switch is "1", or absent so that the default "1" applies, a cached response
            // is applied as well; both this path and the listener call applyMarketData, so
            // whichever runs last decides what the tiles show.
            if (TextUtils.equals("1", SwitchManager.getInstance(activity.getApplicationContext()).getSwitchValue("sn_tk_home_cache_switch", "1"))) {
                String cacheString = PrefsCache.getInstance().getString("marketing_area", "");
                // Without a cached string, the network result alone fills the tiles.
                if (TextUtils.isEmpty(cacheString)) {
                    return;
                }
                try {
                    JSONObject cacheObj = new JSONObject(cacheString);
                    HomeMarketBean cacheBean = new HomeMarketBean(cacheObj, finalTestCode);
                    applyMarketData(finalTestCode, cacheBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes each section of the response to its tile, with true when the section is present and
     * null with false when it is absent; the pin tile reads only the list matching the test code,
     * so a null code binds nothing to it.
     */
    private void applyMarketData(String finalTestCode, HomeMarketBean homeData) {
        if (pinGouArea != null) {
            if (TextUtils.equals(finalTestCode, "testA")) {
                if (homeData.getHomePgCommodityList() != null) {
                    pinGouArea.bindQueryResult(homeData.getHomePgCommodityList(), true);
                } else {
                    pinGouArea.bindQueryResult((CommodityList2) null, false);
                }
            }
            if (TextUtils.equals(finalTestCode, "testB")) {
                if (homeData.getQueryPgCommodityList() != null) {
                    pinGouArea.bindListResult(homeData.getQueryPgCommodityList(), true);
                } else {
                    pinGouArea.bindListResult((PgCommodityPage) null, false);
                }
            }
            if (TextUtils.equals(finalTestCode, "testC")) {
                if (homeData.getPgRecommendCommodityList() != null) {
                    pinGouArea.bindPageResult(homeData.getPgRecommendCommodityList(), true);
                } else {
                    pinGouArea.bindPageResult((CommodityList) null, false);
                }
            }
        }
        if (liveArea != null) {
            // The live tile is bound only when its data exists; unlike the other tiles, a missing
            // section leaves its earlier content in place.
            if (homeData.getLiveVideoBean() != null) {
                liveArea.bindLiveVideo(homeData.getLiveVideoBean());
            }
        }
        if (doingArea != null) {
            if (homeData.getInstantKillRecommendProductBean() != null) {
                doingArea.bindInstantKill(homeData.getInstantKillRecommendProductBean(), true);
            } else {
                doingArea.bindInstantKill(null, false);
            }
        }
        //天天低价
        if (dayDayLowPriceArea != null) {
            if (homeData.getLimitSaleCommodityList() != null) {
                dayDayLowPriceArea.bindWithData(homeData.getLimitSaleCommodityList(), true);
            } else {
                dayDayLowPriceArea.bindWithData(null, false);
            }
        }
        //抖音进行时
        if (douYinArea != null) {
            if (homeData.getInstantDouProductBean() != null) {
                douYinArea.bindInstantKill(homeData.getInstantDouProductBean(), true);
            } else {
                douYinArea.bindInstantKill(null, false);
            }
        }
    }

    /**
     * Puts the pin, doingArea and dayDayLowPriceArea tiles into their empty state, using the same
     * test-code choice as applyMarketData; the liveArea and douYinArea tiles are left unchanged.
     */
    private void applyFallbackData(String finalTestCode) {
        if (pinGouArea != null) {
            if (TextUtils.equals(finalTestCode, "testA")) {
                pinGouArea.bindQueryResult((CommodityList2) null, false);
            }
            if (TextUtils.equals(finalTestCode, "testB")) {
                pinGouArea.bindListResult((PgCommodityPage) null, false);
            }
            if (TextUtils.equals(finalTestCode, "testC")) {
                pinGouArea.bindPageResult((CommodityList) null, false);
            }
        }
        if (doingArea != null) {
            doingArea.bindInstantKill(null, false);
        }
        if (dayDayLowPriceArea != null) {
            dayDayLowPriceArea.bindWithData(null, false);
        }
    }

    @Override
    public void release() {

    }

    /**
     * Holds the flow view that the tiles are added to; the inflated layout must contain a
     * ReactAttrFlowView with id flow_view.
     */
    static class FlowHolder extends FloorViewHolder {
        public ReactAttrFlowView flowView;

        public FlowHolder(View itemView) {
            super(itemView);
            flowView = (ReactAttrFlowView) itemView.findViewById(R.id.flow_view);
        }
    }

}
