/*
 * Shows the detail page for one shop commodity. It reads shop, commodity and supplier codes from
 * the launching intent, requests the detail, fills the name, price, sales, commission and banner
 * views, and then requests a recommendation list shown below. Four network tasks chain through the
 * shared fields; each is told apart in onNetResult by the id set on it. When the page is opened
 * with from-type "1", the device is located first, the coordinates are turned into a city name,
 * and the city name is turned into padded city and district codes before the detail is requested;
 * otherwise the codes stored in preferences are used directly. A successful detail result keeps
 * its JSON for the share button, and a tap on a recommendation opens this same activity for the
 * tapped item.
 */
package com.mivaro.mobile.smallshop.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.CommodityListAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.bean.ClickEventBean;
import com.mivaro.mobile.smallshop.task.CommodityDetailTask;
import com.mivaro.mobile.smallshop.task.MoreCommodityTask;
import com.mivaro.mobile.smallshop.task.CityNameRequest;
import com.mivaro.mobile.smallshop.task.CityNameTask;
import com.mivaro.mobile.smallshop.custom.BannerHelper;
import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.CityNameBean;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;
import com.mivaro.mobile.smallshop.util.CommodityTextUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.widget.MyScrollView;
import com.mivaro.mobile.smallshop.widget.banner.BannerImageBean;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class SSCommodityDetailActivity extends SmallShopBaseActivity implements View.OnClickListener {

    /**
     * Built fresh by setupBanner for each filled detail result and recycled in onDestroy; it stays
     * null until the first banner is set up, which is why onDestroy checks it first.
     */
    private BannerHelper<BannerImageBean> bannerHelper;

    /**
     * Views of the detail area. Whether tipsText, repriceText and the pre-sale time row are
     * visible depends on the commodity type branch taken in the detail case of onNetResult.
     */
    private TextView nameText, salePointText, priceText, preSaleTimeText,
            preSaleSendText, soldOutText, commissionText,
            noMoreTextView, tipsText, repriceText, commissionRateText;
    private LinearLayout moreFooterLayout, shareLayout,
            bannerView, noDataLayout, netErrorLayout;
    private RelativeLayout preSaleTimeLayout;
    private MyScrollView detailScrollView;
    private RecyclerView recommendList;
    private FrameLayout bannerLayout;
    private ImageLoader imageLoader;
    //banner 图返回列表，最多四张
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * latitude and longitude are set only by the location callback and read back when the
     * city-name reply arrives. cityCode and districtCode start from preferences and are
     * overwritten with padded codes when the page relocates.
     */
    private String latitude, longitude, cityCode, districtCode, fromType;
    /**
     * The first four come from the intent in parseIntent. catalogCode is taken from the detail
     * result and is then sent in the commodity-code position of the recommendation request.
     */
    private String shopCode, commodityCode, supplierCode, pgCommodity, catalogCode;
    /**
     * Gson JSON of the whole detail result, set only when the detail fields pass their checks; the
     * share button refuses to share while it is empty.
     */
    private String detailJson;
    /**
     * Passed to the recommendation task as the parameter right after the page size.
     */
    private final String zeroCode = "0";
    /**
     * The commodity type strings compared in the detail case: "2" selects the group-price display,
     * "9" the pre-sale display and "8" the sold-out branch. Any other type, including null, falls
     * through to the default display.
     */
    private final String promotionType = "2";
    private final String preSaleType = "9";
    private final String soldOutType = "8";
    /**
     * Sent as the page size of the recommendation request.
     */
    private final String pageSize = "10";
    //位置
    private final String nearbyFromType = "1";

    /**
     * Compared with a recommended item's sale flag and unsold amount to decide that a tap on it
     * does nothing.
     */
    private final String zeroValue = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_commodity_detail, true);
        setHeaderTitle(R.string.ss_commodity_detail);
        setSatelliteMenuVisible(false);
        // parseIntent both reads the extras and starts loading, so the first request or location
        // run is issued before the image loader and the views are set up here.
        parseIntent();
        imageLoader = new ImageLoader(this);
        initViews();
        getPageStatisticsData().setLayerPageName("pgcate=10008;pgtitle="
                + getResources().getString(R.string.small_detail_home)
                + ";pageid=AH4G2IaAAA");
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * 根据参数分支获取数据
     */
    private void parseIntent() {
        Intent intent = getIntent();
        shopCode = intent.getStringExtra("detail_shopcode");
        commodityCode = intent.getStringExtra("detail_commoditycode");
        supplierCode = intent.getStringExtra("detail_suppliercode");
        pgCommodity = intent.getStringExtra("detail_pg_commodity");
        fromType = intent.getStringExtra("small_shop_commodity_detail_from_type");
        // City and district are not read from the intent but from preferences. They are only
        // starting values, replaced when the relocation path succeeds.
        cityCode = PreferenceUtil.getString("pg_city_code");
        districtCode = PreferenceUtil.getString("pg_district_code");
        requestDetail();
    }

    private void requestDetail() {
        // All three codes are required. If any is null or empty, the empty view is shown and no
        // request is made.
        if (TextUtils.isEmpty(shopCode) || TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
            showNoData();
            return;
        }
        // Only the exact string "1" takes the relocation path. A null or any other from-type uses
        // the stored codes.
        if (nearbyFromType.equals(fromType)) {
            //进入小店详情页后重新定位
            locateAndRequest();
        } else {
            // With no stored city or district code, the method returns without a request and
            // without changing any view.
            if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(districtCode)) {
                return;
            }
            requestCommodityDetail(shopCode, commodityCode, supplierCode, cityCode, districtCode, null);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first so that getIntent() inside parseIntent reads the new
        // extras rather than the ones that started the activity.
        setIntent(intent);
        parseIntent();
    }

    /**
     * Only finds views and wires the two clickable ones, refresh and share, to onClick. The
     * recommendation list scrolls vertically with nested scrolling off, so it moves with the outer
     * scroll view; adjustCommodyHeight later sets its height by hand.
     */
    private void initViews() {
        netErrorLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        TextView refreshTextView = (TextView) findViewById(R.id.tv_network_error_refresh);
        refreshTextView.setOnClickListener(this);
        detailScrollView = (MyScrollView) findViewById(R.id.ss_commodity_detail_scrollview);
        bannerLayout = (FrameLayout) findViewById(R.id.ss_commodity_detail_banner_img);
        nameText = (TextView) findViewById(R.id.ss_commodity_detail_name);
        salePointText = (TextView) findViewById(R.id.ss_commodity_detail_sale_point);
        priceText = (TextView) findViewById(R.id.ss_commodity_detail_price);
        soldOutText = (TextView) findViewById(R.id.ss_commodity_detail_soldout);
        commissionText = (TextView) findViewById(R.id.ss_commodity_detail_commision);
        preSaleTimeLayout = (RelativeLayout) findViewById(R.id.rl_detail_pre_time);
        preSaleTimeText = (TextView) findViewById(R.id.tv_detail_pre_sale_time);
        preSaleSendText = (TextView) findViewById(R.id.tv_detail_pre_sale_send);
        tipsText = (TextView) findViewById(R.id.ss_commodity_detail_tips);
        repriceText = (TextView) findViewById(R.id.ss_commodity_detail_sale_reprice);

        commissionRateText = (TextView) findViewById(R.id.ss_commodity_detail_commision_rate);

        moreFooterLayout = (LinearLayout) findViewById(R.id.ss_commodity_detail_more_tuijian_foot);
        noMoreTextView = (TextView) findViewById(R.id.ss_commodity_detail_no_more_tv);
        shareLayout = (LinearLayout) findViewById(R.id.ss_commodity_detail_share);
        noDataLayout = (LinearLayout) findViewById(R.id.ss_commodity_detail_no_data);
        recommendList = (RecyclerView) findViewById(R.id.ss_commodity_detail_more_tuijain_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendList.setLayoutManager(manager);
        recommendList.setNestedScrollingEnabled(false);
        shareLayout.setOnClickListener(this);
    }

    /**
     * 请求商品详情
     */
    public void requestCommodityDetail(String shopCode, String commodityCode, String
            supplierCode, String cityCode, String districtCode, String catalogCode) {
        // Both callers pass null as catalogCode. Id 4357 routes the reply to the detail-rendering
        // case of onNetResult.
        CommodityDetailTask commodityDetailTask = new CommodityDetailTask();
        commodityDetailTask.setParams(shopCode, commodityCode, supplierCode, cityCode, districtCode, catalogCode);
        commodityDetailTask.setPgCommodity(pgCommodity);
        commodityDetailTask.setId(4357);
        executeNetTask(commodityDetailTask);
    }

    /**
     * 请求更多商品
     */
    public void requestMoreCommodities(String shopCode, String commodityCode, String supplierCode,
                                       String cityCode, String districtCode, String catalogCode) {
        // Called only from the detail case, with catalogCode in the commodityCode slot and null in
        // the catalogCode slot. Id 4358 routes the reply to the recommendation case.
        MoreCommodityTask moreCommodityTask = new MoreCommodityTask();
        moreCommodityTask.setParams(shopCode, commodityCode, pageSize, zeroCode,
                supplierCode, cityCode, districtCode, catalogCode);
        moreCommodityTask.setPgCommodity(pgCommodity);
        moreCommodityTask.setId(4358);
        executeNetTask(moreCommodityTask);
    }

    /**
     * 根据城市名称查询附近地址
     */
    private void handleCityNameResult(String longitude, String latitude, SuningNetResult result) {
        // This is the middle step of the relocation chain. The city name from the 4361 reply is
        // sent with the stored coordinates to a nearby-POI lookup with id 4368. A missing or empty
        // city name ends the chain with the empty view.
        CityNameBean cityBean = (CityNameBean) result.getData();
        if (cityBean != null && !TextUtils.isEmpty(cityBean.getCityName())) {
            CityNameTask cityNameTask = new CityNameTask();
            cityNameTask.setPoiParams(cityBean.getCityName(), longitude, latitude, "0");
            cityNameTask.setId(4368);
            executeNetTask(cityNameTask);
        } else {
            showNoData();
        }
    }

    /**
     * 根据经纬度查询城市名称
     */
    private void requestNearbyPoi(String latitude, String longitude) {
        // The method takes latitude first but hands the coordinates to setLocation longitude
        // first. Id 4361 sends the reply to the city-name case of onNetResult.
        CityNameRequest cityNameRequest = new CityNameRequest();
        cityNameRequest.setLocation(longitude, latitude);
        cityNameRequest.setId(4361);
        executeNetTask(cityNameRequest);
    }

    /**
     * 获取当前定位地址的code
     */
    private void locateAndRequest() {
        // The loading view is shown, any running location on the helper is stopped, and only then
        // is the new listener attached and location started. Each call therefore restarts location
        // with a listener that feeds this page's chain.
        showLoadingView(true);
        LocationHelper.getInstance(this).stop();
        LocationHelper instance = LocationHelper.getInstance(this);
        instance.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    // An error code of 0 means the location fix succeeded. The coordinates are
                    // kept in fields because the city-name case reads them back when it calls
                    // handleCityNameResult.
                    if (aMapLocation.getErrorCode() == 0) {
                        SuningLog.i("SuningLog", "通过重新定位获取城市编码,调用高德地图成功: "
                                + aMapLocation.getLatitude() + "   " + aMapLocation.getLongitude());
                        latitude = String.valueOf(aMapLocation.getLatitude());
                        longitude = String.valueOf(aMapLocation.getLongitude());
                        requestNearbyPoi(latitude, longitude);
                    } else {
                        showNoData();
                        SuningLog.i("SuningLog", "通过重新定位获取城市编码,调用高德地图失败" + aMapLocation.getErrorCode()
                                + " " + aMapLocation.getErrorInfo());
                    }
                } else {
                    showNoData();
                }
                // This runs on every branch of the callback. The loading view is therefore hidden
                // once the fix is handled, not when the later city-name and detail requests
                // complete.
                hideLoadingView();
            }

        });
        instance.startLocation();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // The error layout is hidden before the result is handled. Each case below then shows
        // its own error or empty view for an unsuccessful result.
        showContent();

        switch (task.getId()) {
            // This is the last relocation step. The POI reply's city and district codes are padded
            // by padRegionCode, and if both are non-empty they are used for the detail request; an
            // empty one ends the chain with no further view change.
            case 4368:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof PoiDataBean) {
                        PoiDataBean poiDataBean = (PoiDataBean) result.getData();
                        if (poiDataBean != null && poiDataBean.getPoiInfo() != null) {
                            cityCode = padRegionCode(poiDataBean.getPoiInfo().getCityCode());
                            districtCode = padRegionCode(poiDataBean.getPoiInfo().getDistrictCode());
                            if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(districtCode)) {
                                return;
                            }
                            requestCommodityDetail(shopCode, commodityCode, supplierCode, cityCode, districtCode, null);

                        } else {
                            showNoData();
                        }
                    } else {
                        showNoData();
                        BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, task.getUrl(),
                                "tk_small_StoreAddress_data_space", "首页示例小店_获取附近地址_无数据");
                    }
                } else {
                    showNetError();
                    BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, task.getUrl(),
                            "tk_small_StoreAddress_fail", "首页示例小店_获取附近地址_失败");
                }

                break;
            // City-name reply: a CityNameBean moves the chain on, using the coordinates stored by
            // the location callback.
            case 4361:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CityNameBean) {
                        handleCityNameResult(longitude, latitude, result);
                    } else {
                        showNoData();
                    }
                } else {
                    showNetError();
                }
                break;
            // Detail reply. The commodity info and its name, selling point, price, commission
            // price, commission rate and picture map must all be non-null for the page to be
            // filled; otherwise the empty view is shown.
            case 4357:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof SSCommodityInfoBean) {
                        SSCommodityInfoBean mSSCommodityInfoBean = (SSCommodityInfoBean) result.getData();
                        SSCommodityInfoBean.Commodityinfo mCommodityinfo = mSSCommodityInfoBean.getCommodityDetail();
                        if (mCommodityinfo != null && mCommodityinfo.getCommodityName() != null
                                && mCommodityinfo.getSellingPoint() != null
                                && mCommodityinfo.getCommodityPrice() != null
                                && Integer.toString(mCommodityinfo.getMonthlySales()) != null
                                && mCommodityinfo.getCommissionPrice() != null
                                && mCommodityinfo.getCommissionRate() != null
                                && mCommodityinfo.getCommodityPic() != null) {
                            Gson gson = new Gson();
                            // The whole result, not only the commodity info, is serialized. The
                            // share button later sends this JSON.
                            detailJson = gson.toJson(mSSCommodityInfoBean);

                            // The title text is built by CommodityTextUtil from the name, the
                            // commodity type and the commodity source.
                            nameText.setText(CommodityTextUtil.buildTitle(SSCommodityDetailActivity.this, mCommodityinfo.getCommodityName(),
                                    mCommodityinfo.getCommodityType(), mCommodityinfo.getCommoditySoure()));
                            salePointText.setText(mCommodityinfo.getSellingPoint());
                            // Group-price branch. priceText shows pgPrice, repriceText shows the
                            // normal price struck through, and the count comes from saledStore. An
                            // empty saledStore gives the fixed text 已拼0件, and the time row stays
                            // hidden.
                            if (promotionType.equals(mCommodityinfo.getCommodityType())) {
                                tipsText.setVisibility(View.VISIBLE);
                                tipsText.setText(getString(R.string.smalshop_pg_price));
                                repriceText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(mCommodityinfo.getPgPrice())) {
                                    // Html.fromHtml("&yen") supplies the yen sign, so the text
                                    // reads like "¥" followed by the price string as received.
                                    priceText.setText(Html.fromHtml("&yen") + mCommodityinfo.getPgPrice());
                                } else {
                                    priceText.setText("");
                                }
                                if (!TextUtils.isEmpty(mCommodityinfo.getCommodityPrice())) {
                                    repriceText.setText(Html.fromHtml("&yen") + mCommodityinfo.getCommodityPrice());
                                    repriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    repriceText.getPaint().setAntiAlias(true);
                                } else {
                                    repriceText.setText("");

                                }
                                if (!TextUtils.isEmpty(mCommodityinfo.getSaledStore())) {
                                    soldOutText.setText("已拼" +
                                            CommonUtil.formatCount(mCommodityinfo.getSaledStore(),
                                                    SSCommodityDetailActivity.this)
                                            + getResources().getString(R.string.jianshu));
                                } else {
                                    soldOutText.setText("已拼0件");
                                }
                                preSaleTimeLayout.setVisibility(View.GONE);
                            } else if (preSaleType.equals(mCommodityinfo.getCommodityType())) {
                                tipsText.setVisibility(View.VISIBLE);
                                tipsText.setText(getString(R.string.smalshop_pre_sale_price));
                                repriceText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(mCommodityinfo.getYsPrice())) {
                                    priceText.setText(Html.fromHtml("&yen") + mCommodityinfo.getYsPrice());
                                } else {
                                    priceText.setText("");
                                }
                                if (!TextUtils.isEmpty(mCommodityinfo.getCommodityPrice())) {
                                    repriceText.setText(Html.fromHtml("&yen") + mCommodityinfo.getCommodityPrice());
                                    repriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    repriceText.getPaint().setAntiAlias(true);

                                } else {
                                    repriceText.setText("");

                                }
                                if (!TextUtils.isEmpty(mCommodityinfo.getSaledAmt())) {
                                    soldOutText.setText("已售" +
                                            CommonUtil.formatCount(mCommodityinfo.getSaledAmt(),
                                                    SSCommodityDetailActivity.this) +
                                            getResources().getString(R.string.jianshu));
                                } else {
                                    soldOutText.setText("已售0件");
                                }
                                preSaleTimeLayout.setVisibility(View.VISIBLE);
                                // Both full-payment times are parsed with the pattern yyyy-MM-dd
                                // HH:mm:ss, reformatted as MM/dd HH:mm and joined by a dash.
                                preSaleTimeText.setText(CommonUtil.formatDate(
                                        mCommodityinfo.getFullPayStartTime(),
                                        "yyyy-MM-dd HH:mm:ss",
                                        "MM/dd HH:mm") + "-"
                                        + CommonUtil.formatDate(
                                        mCommodityinfo.getFullPayEndTime(),
                                        "yyyy-MM-dd HH:mm:ss",
                                        "MM/dd HH:mm"));
                                // The shipping start time is reduced to MM/dd and placed between
                                // two string resources.
                                preSaleSendText.setText(getString(R.string.smallshop_pre_plan) +
                                        CommonUtil.formatDate(
                                                mCommodityinfo.getShippingStartTime(),
                                                "yyyy-MM-dd HH:mm:ss",
                                                "MM/dd") +
                                        getString(R.string.smallshop_send_goods));

                            } else if (soldOutType.equals(mCommodityinfo.getCommodityType())) {
                                tipsText.setVisibility(View.GONE);
                                repriceText.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(mCommodityinfo.getCommodityPrice())) {
                                    priceText.setText(Html.fromHtml("&yen") + mCommodityinfo.getCommodityPrice());
                                } else {
                                    priceText.setText("");
                                }
                                soldOutText.setText(getResources().getString(R.string.ss_commodity_detail_yishou) +
                                        CommonUtil.formatCount(String.valueOf(mCommodityinfo.getMonthlySales()),
                                                SSCommodityDetailActivity.this)
                                        + getResources().getString(R.string.jianshu));
                                preSaleTimeLayout.setVisibility(View.GONE);
                            } else {
                                tipsText.setVisibility(View.GONE);
                                repriceText.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(mCommodityinfo.getCommodityPrice())) {
                                    priceText.setText(Html.fromHtml("&yen") + mCommodityinfo.getCommodityPrice());
                                } else {
                                    priceText.setText("");
                                }
                                soldOutText.setText(getResources().getString(R.string.ss_commodity_detail_yishou) +
                                        CommonUtil.formatCount(String.valueOf(mCommodityinfo.getMonthlySales()),
                                                SSCommodityDetailActivity.this)
                                        + getResources().getString(R.string.jianshu));
                                preSaleTimeLayout.setVisibility(View.GONE);
                            }

                            // Commission is shown with a yen sign, or cleared when the commission
                            // price is empty.
                            if (!TextUtils.isEmpty(mCommodityinfo.getCommissionPrice())) {
                                commissionText.setText(Html.fromHtml("&yen")
                                        + mCommodityinfo.getCommissionPrice());
                            } else {
                                commissionText.setText("");
                            }
                            // Picture URLs are taken in the order the map's values() returns them,
                            // and each gets the same fixed suffix before going to the banner; the
                            // map keys are not used.
                            Map<Integer, String> cmmodity_pic = mCommodityinfo.getCommodityPic();
                            List<String> banner_imageurl = new ArrayList<>();
                            Collection<String> xcollection = cmmodity_pic.values();
                            for (String label : xcollection) {
                                banner_imageurl.add(label + "_800w_800h_4e_85Q.webp");
                            }
                            // Recommendations are requested only when the detail carries a catalog
                            // code and both codes exist in preferences. The city and district
                            // fields that relocation may have set are not used here.
                            catalogCode = mCommodityinfo.getCatalogCode();
                            String pgCityCode = PreferenceUtil.getString("pg_city_code");
                            String pgDistrictCode = PreferenceUtil.getString("pg_district_code");
                            if (!TextUtils.isEmpty(catalogCode) && !TextUtils.isEmpty(pgCityCode)
                                    && !TextUtils.isEmpty(pgDistrictCode)) {
                                requestMoreCommodities(shopCode, catalogCode, supplierCode,
                                        pgCityCode, pgDistrictCode, null);
                            }
                            // The banner is built last, after the text views and the
                            // recommendation request.
                            setupBanner(banner_imageurl);
                        } else {
                            showNoData();
                        }
                    } else {
                        // A successful reply without an SSCommodityInfoBean is only reported. No
                        // view is changed, so the content made visible by showContent stays on
                        // screen.
                        BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, task.getUrl(), "tuike-shopDetail-1001",
                                "小店详情页-获取详情数据无数据");
                    }
                } else {
                    // A failed detail request is reported and the empty view replaces the content.
                    BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, task.getUrl(), "tuike-shopDetail-1001",
                            getResources().getString(R.string.ss_commodity_detail_fail_uom));
                    showNoData();
                }
                break;
            case 4358:
                // Recommendation reply. A non-empty list gets a new adapter and its own height; a
                // missing or empty list shows the no-more text instead.
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof QueryCommodityBean) {
                        QueryCommodityBean info = (QueryCommodityBean) result.getData();
                        if ((info != null) && (info.getCommodityList() != null) &&
                                (!info.getCommodityList().isEmpty())) {
                            final List<QueryCommodityBean.Commodity> commodities = info.getCommodityList();
                            // A new adapter is created for each reply over the returned list. The
                            // list height is then fixed from the item count, because with nested
                            // scrolling off the list does not size itself inside the scroll view.
                            final CommodityListAdapter commodityAdapter = new CommodityListAdapter(commodities, this);
                            recommendList.setAdapter(commodityAdapter);
                            adjustCommodyHeight(commodities);
                            // Every tap is counted with its 1-based position before any check. The
                            // tap then does nothing when the item is null, its sale flag is "0" or
                            // empty, or it is a pre-sale item whose unsold amount is "0".
                            commodityAdapter.setOnItemClickListener(new ROnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    StatisticsTools.setClickEvent(CommonUtil.buildStatisticsCode("130021", position + 1));
                                    if (commodities == null) {
                                        return;
                                    }
                                    if (commodities.get(position) == null) {
                                        return;
                                    }
                                    if (zeroValue.equals(commodities.get(position).getIsSale())) {
                                        return;
                                    }
                                    if (TextUtils.isEmpty(commodities.get(position).getIsSale())) {
                                        return;
                                    }
                                    if (preSaleType.equals(commodities.get(position).getCommodityType())) {
                                        if (zeroValue.equals(commodities.get(position).getUnSoldAmt())) {
                                            return;
                                        }
                                    }
                                    // The click record uses the tapped item's supplier code as
                                    // both the vendor and the supplier, and its position in the
                                    // element id, e.g. "sp2" for the third row.
                                    ClickEventBean events = new ClickEventBean();
                                    events.setPageId("AH4G2IaAAA");
                                    events.setModuleId("sptj");
                                    events.setElementId("sp" + position);
                                    events.setVendorCode(commodities.get(position).getSupplierCode());
                                    events.setSupplierCode(commodities.get(position).getSupplierCode());
                                    events.setCommodityCode(commodities.get(position).getCommodityCode());
                                    StatisticsUtil.recordClick(events);
                                    // The new page gets the item's shop, commodity and supplier
                                    // codes and its type as the pg-commodity extra, but no
                                    // from-type. Its parseIntent therefore takes the stored-code
                                    // path.
                                    Intent intent = new Intent(SSCommodityDetailActivity.this, SSCommodityDetailActivity.class);
                                    intent.putExtra("detail_shopcode", commodities.get(position).getShopCode());
                                    intent.putExtra("detail_commoditycode", commodities.get(position).getCommodityCode());
                                    intent.putExtra("detail_suppliercode", commodities.get(position).getSupplierCode());
                                    intent.putExtra("detail_pg_commodity", commodities.get(position).getCommodityType());
                                    startActivity(intent);
                                }
                            });

                        } else {
                            // An empty list shows the no-more text and hides both the list and its
                            // footer.
                            showMoreError();
                            return;
                        }
                    } else {
                        showMoreError();
                        BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, task.getUrl(), "tuike-shopDetail-1002",
                                "小店详情页-获取更多数据无数据");
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, task.getUrl(), "tuike-shopDetail-1002",
                            getResources().getString(R.string.ss_commodity_detail_more_fail_uom));
                    showMoreError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示更多商品请求错误提示
     */
    private void showMoreError() {
        noMoreTextView.setVisibility(View.VISIBLE);
        recommendList.setVisibility(View.GONE);
        moreFooterLayout.setVisibility(View.GONE);
    }

    /**
     * 根据商品数量调整显示高度
     */
    private void adjustCommodyHeight(List<QueryCommodityBean.Commodity> commodities) {
        // The height is the item count times the 90dp dimension in pixels. For example, three
        // items where that dimension is 270 px give 810 px, so each row gets the same fixed
        // height.
        if (commodities == null || commodities.size() <= 0) {
            return;
        }
        int height = commodities.size() * getResources()
                .getDimensionPixelSize(R.dimen.android_public_space_90dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        recommendList.setLayoutParams(layoutParams);
    }

    public void showNoData() {
        // The empty view replaces the scroll content and the share button; the network-error
        // layout is left as it is.
        noDataLayout.setVisibility(View.VISIBLE);
        detailScrollView.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
    }

    private void showNetError() {
        // Used only for failed location-chain requests. The error layout's refresh text calls
        // requestDetail again through onClick.
        netErrorLayout.setVisibility(View.VISIBLE);
        detailScrollView.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        // Called at the start of every network result. The case that follows may hide the content
        // again with showNoData or showNetError.
        netErrorLayout.setVisibility(View.GONE);
        detailScrollView.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置banner图片
     */
    private void setupBanner(List<String> images) {
        // Each call builds a new helper and adds another banner view to bannerLayout.
        bannerHelper = new BannerHelper<>(imageLoader, this);

        // The two 3dp dimensions are converted to pixels before being passed to createBanner.
        bannerView = (LinearLayout) bannerHelper.createBanner(null, 720, 620, 0,
                getResources()
                        .getDimensionPixelSize(R.dimen.android_public_space_3dp),
                getResources()
                        .getDimensionPixelSize(R.dimen.android_public_space_3dp),
                true, R.drawable.ss_banner_zuanshi,
                R.drawable.ss_banner_zuanshi_yellow);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(lp);
        bannerLayout.addView(bannerView);

        bannerHelper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This must come after the helper exists, because setupImageList ends by handing the list
        // to bannerHelper.setData.
        setupImageList(images);
    }

    /**
     * 请求的数据以imagelist方式组装
     */
    private void setupImageList(List<String> images) {
        List<BannerImageBean> imageList = new ArrayList<>();
        // imageUrls is cleared so that it holds exactly the URLs accepted in this call.
        imageUrls.clear();
        if (!images.isEmpty()) {
            // Only the first four entries are examined, and empty ones are skipped rather than
            // replaced. For example, six URLs with the second one empty yield the first, third and
            // fourth, so the banner gets three images.
            for (int i = 0; i < images.size() && i != 4; i++) {
                if (!TextUtils.isEmpty(images.get(i))) {
                    BannerImageBean imageBean = new BannerImageBean();
                    imageBean.setImageUrl(images.get(i));
                    imageList.add(imageBean);
                    imageUrls.add(images.get(i));
                }
            }
        }
        //没有有效图片时，填充四张占位图
        if (imageUrls.isEmpty()) {
            for (int i = 0; i < 4; i++) {
                BannerImageBean imageBean = new BannerImageBean();
                // The placeholder goes only into the banner list, so imageUrls stays empty in this
                // case.
                imageBean.setImageUrl("http://");
                imageList.add(imageBean);
            }
        }
        bannerHelper.setData(imageList);
    }

    @Override
    public boolean onBackKeyPressed() {
        // The activity finishes itself before returning whatever the base class reports for the
        // back key.
        finish();
        return super.onBackKeyPressed();
    }

    @Override
    public void onDestroy() {
        // The location helper is destroyed on every exit, whether or not this page started a
        // location run.
        LocationHelper.getInstance(this).destroy();
        if (bannerHelper != null) {
            bannerHelper.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ss_commodity_detail_share) {
            StatisticsTools.setClickEvent("130020001");
            // Sharing needs the JSON kept by a filled detail result. Until then, tapping share
            // shows a toast and reports the failure with no URL.
            if (TextUtils.isEmpty(detailJson)) {
                SuningToast.showMessage(this, "分享失败,请稍后重试");
                BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, null, "tuike-shopDetail-1003",
                        getResources().getString(R.string.ss_commodity_detail_share_fail_uom));
                return;
            }
            ClickEventBean events = new ClickEventBean();
            events.setPageId("AH4G2IaAAA");
            events.setModuleId("ljfx");
            events.setElementId("ljfx");
            events.setVendorCode(supplierCode);
            events.setSupplierCode(supplierCode);
            events.setCommodityCode(commodityCode);
            StatisticsUtil.recordClick(events);
            // The serialized detail JSON is URL-encoded and appended as the adId query value.
            PageRouterUtils.homeBtnForward("https://microshop.example/index.html?adTypeCode=2001&adId=" + Uri.encode(detailJson));
        }
        // Refresh runs requestDetail with the fields already held. It repeats the relocation path
        // for from-type "1", or otherwise the stored-code path with the current city and district
        // fields.
        if (viewId == R.id.tv_network_error_refresh) {
            requestDetail();
        }
    }

    /**
     * 将城市/区县编码补齐为7位
     */
    private String padRegionCode(String code) {
        // Null or empty input returns "", which the POI case treats as a reason to stop. A
        // 5-character code gets "99" and a 6-character code gets "9": "32010" becomes "3201099"
        // and "320100" becomes "3201009". Any other length is returned unchanged.
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (code.length() == 5) {
            code += "99";
        } else if (code.length() == 6) {
            code += "9";
        }
        return code;
    }
}
