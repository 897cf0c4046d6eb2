package com.mivaro.mobile.smallshop.mvp.commoditydetails.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.bean.ClickEventBean;
import com.mivaro.mobile.smallshop.model.CityNameBean;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;
import com.mivaro.mobile.smallshop.mvp.commoditydetails.view.ICommodityDetailView;
import com.mivaro.mobile.smallshop.mvp.commoditydetails.view.SSCommodityDetailActivity;
import com.mivaro.mobile.smallshop.task.CityNameRequest;
import com.mivaro.mobile.smallshop.task.CityNameTask;
import com.mivaro.mobile.smallshop.task.CommodityDetailTask;
import com.mivaro.mobile.smallshop.task.MoreCommodityTask;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * 小店商品详情, as the built activity.SSCommodityDetailActivity does it: CommodityDetailTask,
 * MoreCommodityTask (10 recommendations), and for from type "1" a fresh fix whose city and
 * district codes (padded to 7 digits) are used for the detail.
 */
public class ICommodityDetailPresenterImpl implements ICommodityDetailPresenter {

    private static final String NEARBY_FROM_TYPE = "1";
    private static final String PAGE_SIZE = "10";
    private static final String PAGE_INDEX = "0";

    private final SSCommodityDetailActivity activity;
    private final ICommodityDetailView view;

    private String shopCode;
    private String commodityCode;
    private String supplierCode;
    private String pgCommodity;
    private String fromType;
    private String cityCode;
    private String districtCode;

    /** 已取得的商品详情, 分享时带上 */
    private String detailJson;

    public ICommodityDetailPresenterImpl(SSCommodityDetailActivity activity) {
        this.activity = activity;
        this.view = activity;
    }

    @Override
    public void parseIntent(Intent intent) {
        shopCode = intent.getStringExtra("detail_shopcode");
        commodityCode = intent.getStringExtra("detail_commoditycode");
        supplierCode = intent.getStringExtra("detail_suppliercode");
        pgCommodity = intent.getStringExtra("detail_pg_commodity");
        fromType = intent.getStringExtra("small_shop_commodity_detail_from_type");
        cityCode = PreferenceUtil.getString("pg_city_code");
        districtCode = PreferenceUtil.getString("pg_district_code");
        // The page parses its intent before it finds its views: the request starts once onCreate is done.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                requestDetail();
            }
        });
    }

    @Override
    public void refresh() {
        requestDetail();
    }

    private void requestDetail() {
        // All three identifiers are required; without one the page shows the empty view.
        if (TextUtils.isEmpty(shopCode) || TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
            view.showNoData();
            return;
        }
        if (NEARBY_FROM_TYPE.equals(fromType)) {
            locateAndRequest();
        } else if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(districtCode)) {
            requestCommodityDetail();
        }
    }

    private void locateAndRequest() {
        view.showLoadingView(true);
        LocationHelper.getInstance(activity).stop();
        LocationHelper locationHelper = LocationHelper.getInstance(activity);
        locationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                view.hideLoadingView();
                if (location != null && location.getErrorCode() == 0) {
                    requestCityName(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                } else {
                    if (location != null) {
                        SuningLog.i("SuningLog", "通过重新定位获取城市编码,调用高德地图失败" + location.getErrorCode());
                    }
                    view.showNoData();
                }
            }
        });
        locationHelper.startLocation();
    }

    private void requestCityName(final String longitude, final String latitude) {
        CityNameRequest request = new CityNameRequest();
        request.setLocation(longitude, latitude);
        execute(request, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    view.showNetworkError();
                    return;
                }
                CityNameBean cityBean = result.getData() instanceof CityNameBean ? (CityNameBean) result.getData() : null;
                if (cityBean == null || TextUtils.isEmpty(cityBean.getCityName())) {
                    view.showNoData();
                    return;
                }
                requestRegionCodes(cityBean.getCityName(), longitude, latitude);
            }
        });
    }

    private void requestRegionCodes(String cityName, String longitude, String latitude) {
        final CityNameTask cityNameTask = new CityNameTask();
        cityNameTask.setPoiParams(cityName, longitude, latitude, "0");
        execute(cityNameTask, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    view.showNetworkError();
                    BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, cityNameTask.getUrl(),
                            "tk_small_StoreAddress_fail", "首页示例小店_获取附近地址_失败");
                    return;
                }
                PoiDataBean poiDataBean = result.getData() instanceof PoiDataBean ? (PoiDataBean) result.getData() : null;
                if (poiDataBean == null || poiDataBean.getPoiInfo() == null) {
                    view.showNoData();
                    return;
                }
                cityCode = padRegionCode(poiDataBean.getPoiInfo().getCityCode());
                districtCode = padRegionCode(poiDataBean.getPoiInfo().getDistrictCode());
                if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(districtCode)) {
                    requestCommodityDetail();
                }
            }
        });
    }

    private void requestCommodityDetail() {
        final CommodityDetailTask detailTask = new CommodityDetailTask();
        detailTask.setParams(shopCode, commodityCode, supplierCode, cityCode, districtCode, null);
        detailTask.setPgCommodity(pgCommodity);
        execute(detailTask, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    view.showNetworkError();
                    BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, detailTask.getUrl(),
                            "tuike-shopDetail-1001", "小店详情页-获取详情数据失败");
                    return;
                }
                view.showContent();
                if (!(result.getData() instanceof SSCommodityInfoBean)) {
                    BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, detailTask.getUrl(),
                            "tuike-shopDetail-1001", "小店详情页-获取详情数据无数据");
                    view.showNoData();
                    return;
                }
                SSCommodityInfoBean infoBean = (SSCommodityInfoBean) result.getData();
                SSCommodityInfoBean.Commodityinfo detail = infoBean.getCommodityDetail();
                // Every shown field must be present, or the page shows the empty view.
                if (detail == null || detail.getCommodityName() == null || detail.getSellingPoint() == null
                        || detail.getCommodityPrice() == null || detail.getCommissionPrice() == null
                        || detail.getCommissionRate() == null || detail.getCommodityPic() == null) {
                    view.showNoData();
                    return;
                }
                detailJson = new Gson().toJson(infoBean);
                view.bindCommodity(infoBean);
            }
        });
    }

    @Override
    public void queryRecommendations(String catalogCode, String cityCode, String districtCode) {
        final MoreCommodityTask moreTask = new MoreCommodityTask();
        // The catalog code goes in the commodity-code slot: commodities of the same catalog.
        moreTask.setParams(shopCode, catalogCode, PAGE_SIZE, PAGE_INDEX, supplierCode, cityCode, districtCode, null);
        moreTask.setPgCommodity(pgCommodity);
        execute(moreTask, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                QueryCommodityBean info = result.isSuccess() && result.getData() instanceof QueryCommodityBean
                        ? (QueryCommodityBean) result.getData() : null;
                if (info != null && info.getCommodityList() != null && !info.getCommodityList().isEmpty()) {
                    view.bindRecommendations(info.getCommodityList());
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(SSCommodityDetailActivity.class, moreTask.getUrl(),
                            "tuike-shopDetail-1002", "小店详情页-获取更多数据无数据");
                    view.showNoMoreRecommendations();
                }
            }
        });
    }

    @Override
    public void share() {
        if (TextUtils.isEmpty(detailJson)) {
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

    private void execute(SuningNetTask task, SuningNetTask.OnResultListener listener) {
        task.setOnResultListener(listener);
        task.execute();
    }

    /** 将城市/区县编码补齐为7位 */
    private static String padRegionCode(String code) {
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
