package com.mivaro.mobile.smallshop.mvp.chooseaddress.presenter;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.smallshop.base.ShopBaseActivity;
import com.mivaro.mobile.smallshop.mvp.chooseaddress.view.IChooseAddressView;
import com.mivaro.mobile.smallshop.mvp.choosecity.view.ChooseCityActivity;
import com.mivaro.mobile.smallshop.task.NearbyPoiTask;
import com.mivaro.mobile.smallshop.task.PoiDetailTask;
import com.mivaro.mobile.smallshop.task.SearchPoiTask;
import com.mivaro.mobile.smallshop.util.LocationHelper;

/**
 * 选择地址页面, as the built activity.ChooseAddressActivity does it: NearbyPoiTask,
 * SearchPoiTask (no loading), PoiDetailTask; the located city goes to the city page.
 */
public class ChooseAddressPresenter implements IChooseAddressPresenter {

    /** The city page answers this request code with the chosen city. */
    private static final int REQUEST_CHOOSE_CITY = 696593;

    private final IChooseAddressView view;
    private final ShopBaseActivity activity;

    private String locatedCity;
    private String locatedLat;
    private String locatedLng;

    public <V extends ShopBaseActivity & IChooseAddressView> ChooseAddressPresenter(V view) {
        this.view = view;
        this.activity = view;
    }

    @Override
    public void start() {
        LocationHelper.getInstance(activity).stop();
        LocationHelper locationHelper = LocationHelper.getInstance(activity);
        locationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // On failure the last good location is kept.
                if (location != null && location.getErrorCode() == 0) {
                    locatedCity = location.getCity();
                    locatedLat = String.valueOf(location.getLatitude());
                    locatedLng = String.valueOf(location.getLongitude());
                }
            }
        });
        locationHelper.startLocation();
    }

    @Override
    public void queryNearbyAddresses(String cityName, String category, String cityLng, String cityLat) {
        activity.executeTask(new NearbyPoiTask(cityName, category, cityLng, cityLat), new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!activity.isFinishing()) {
                    view.onAddressResult((SuningJsonTask) task, result);
                }
            }
        });
    }

    @Override
    public void chooseCity() {
        Intent intent = new Intent(activity, ChooseCityActivity.class);
        intent.putExtra("city_name", locatedCity);
        intent.putExtra("city_locLng", locatedLng);
        intent.putExtra("city_locLat", locatedLat);
        activity.startActivityForResult(intent, REQUEST_CHOOSE_CITY);
    }

    @Override
    public void searchPoi(String keyword, String cityLng, String cityLat, String cityName) {
        SearchPoiTask task = new SearchPoiTask(keyword, cityLng, cityLat, cityName);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!activity.isFinishing()) {
                    view.onSearchResult(result);
                }
            }
        });
        task.execute();
    }

    @Override
    public void convertPoi(String poiId, String cityName) {
        activity.executeTask(new PoiDetailTask(cityName, poiId), new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!activity.isFinishing()) {
                    view.onPoiConvertResult((SuningJsonTask) task, result);
                }
            }
        });
    }
}
