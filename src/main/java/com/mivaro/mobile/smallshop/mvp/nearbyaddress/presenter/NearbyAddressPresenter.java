package com.mivaro.mobile.smallshop.mvp.nearbyaddress.presenter;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.smallshop.model.CityNameBean;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.view.ISSNearbyAddressView;
import com.mivaro.mobile.smallshop.task.CityNameRequest;
import com.mivaro.mobile.smallshop.task.CityNameTask;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.smallshop.util.permission.PermissionChecker2;

/**
 * 附近页面的定位流程, as the built activity.SSNearbyAddressActivity does it: AMap fix ->
 * city name of the coordinates (CityNameRequest) -> place and nearby places (CityNameTask);
 * a failed fix or city lookup falls back to the default city.
 */
public class NearbyAddressPresenter implements ISSNearbyAddressPresenter {

    private static final String DEFAULT_CITY_NAME = "南京市"; //定位异常时默认城市名称
    private static final String DEFAULT_LATITUDE = "32.084973";
    private static final String DEFAULT_LONGITUDE = "118.892763";

    private final ISSNearbyAddressView view;
    private final Activity activity;
    private LocationHelper locationHelper;
    private boolean released;

    public <V extends Activity & ISSNearbyAddressView> NearbyAddressPresenter(V view) {
        this.view = view;
        this.activity = view;
    }

    @Override
    public void startLocation() {
        PermissionChecker2 checker = new PermissionChecker2(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, activity, 0);
        if (!checker.hasPermissions()) {
            view.onLocationServiceUnopened();
            return;
        }
        // The shared helper is reset before a fresh listener is attached, so a relocate starts over.
        LocationHelper.getInstance(activity).stop();
        locationHelper = LocationHelper.getInstance(activity);
        locationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null || released) {
                    return;
                }
                if (location.getErrorCode() == 0) {
                    requestCityName(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                } else {
                    SuningLog.i("SuningLog", "附近页面定位失败: " + location.getErrorCode() + " " + location.getErrorInfo());
                    requestPoiList(DEFAULT_CITY_NAME, DEFAULT_LONGITUDE, DEFAULT_LATITUDE);
                }
            }
        });
        locationHelper.startLocation();
    }

    private void requestCityName(final String longitude, final String latitude) {
        CityNameRequest request = new CityNameRequest();
        request.setLocation(longitude, latitude);
        request.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (released) {
                    return;
                }
                if (result != null && result.isSuccess() && result.getData() instanceof CityNameBean) {
                    String cityName = ((CityNameBean) result.getData()).getCityName();
                    requestPoiList(cityName != null ? cityName : "", longitude, latitude);
                } else {
                    requestPoiList(DEFAULT_CITY_NAME, DEFAULT_LONGITUDE, DEFAULT_LATITUDE);
                }
            }
        });
        request.execute();
    }

    private void requestPoiList(String cityName, String longitude, String latitude) {
        CityNameTask task = new CityNameTask();
        task.setPoiParams(cityName, TextUtils.isEmpty(longitude) ? DEFAULT_LONGITUDE : longitude,
                TextUtils.isEmpty(latitude) ? DEFAULT_LATITUDE : latitude, "1");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (released) {
                    return;
                }
                if (result != null && result.isSuccess() && result.getData() instanceof PoiDataBean) {
                    view.onPoiDataLoaded((PoiDataBean) result.getData());
                } else {
                    view.onLocateFail();
                }
            }
        });
        task.execute();
    }

    @Override
    public void release() {
        released = true;
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }
}
