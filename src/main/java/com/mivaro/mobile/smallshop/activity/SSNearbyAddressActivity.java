/*
 * Shows the user's current position and a list of nearby points, so the user can pick one and open
 * the shop screen for it. Control runs from onCreate to the permission check and then to
 * startLocating. Its location listener stores latitude and longitude and sends the city-name
 * request, whose reply in onNetResult sends the nearby-list request; that reply fills the header
 * and the RecyclerView. Any location or city-name failure goes through requestDefaultPoiList,
 * which feeds fixed coordinates into the same list request. The two requests are told apart only
 * by the ids set on them, and fields filled by the list reply are later read by onClick to build
 * the intents for the shop and address-search screens.
 */
package com.mivaro.mobile.smallshop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.PoiAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.base.SmallShopDialog;
import com.mivaro.mobile.smallshop.task.CityNameRequest;
import com.mivaro.mobile.smallshop.task.CityNameTask;
import com.mivaro.mobile.smallshop.interfaces.PermissionLifeCycle;
import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.CityNameBean;
import com.mivaro.mobile.smallshop.model.PoiBean;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.permission.PermissionManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.smallshop.util.permission.PermissionChecker2;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

/**
 * 附近页面
 */
public class SSNearbyAddressActivity extends SmallShopBaseActivity implements View.OnClickListener {
    /**
     * Each method starts with a PatchProxy.proxy guard that reads this field; when the proxy
     * reports the call as supported, the method returns at once and its body is skipped. Each
     * anonymous class below carries its own patchRedirect field for the same guard.
     */
    public static ChangeQuickRedirect patchRedirect3;
    private RelativeLayout searchLayout; //搜索框
    private TextView currentLocationView; //当前位置
    private TextView reLocateView; //重新定位
    private RelativeLayout fujinLayout; //附近更多
    private TextView fujinMoreView; //附近更多文本
    private ImageView backView; //返回
    private RecyclerView poiRecyclerView;  //附近位置列表

    private PoiAdapter poiAdapter;

    /**
     * Set from the city-name reply or from the default, and passed as the name argument of the
     * nearby-list request.
     */
    private String cityName; //定位的城市
    /**
     * Written as strings by the location listener or by requestDefaultPoiList; requestCityName and
     * the city-name reply branch read them, so they must be set before either runs.
     */
    private String longitude; //定位的经纬度
    private String latitude;
    private String districtCode; //当前位置的区县编码
    private String cityCode; //当前位置的城市编码

    /**
     * These current-location fields stay null until a nearby-list reply with poiInfo arrives, so
     * intents built in onClick before then carry null extras.
     */
    private String poiId; //当前位置的POI编号
    private String poiName;
    private String locLng; //当前位置的经纬度
    private String locLat;
    private String poiCityName; //当前位置的城市

    private LocationHelper locationHelper;
    private PermissionChecker2 permissionChecker; //权限检测

    /**
     * The three defaults are always applied together by requestDefaultPoiList, whether locating or
     * the city-name request failed.
     */
    private final String defaultCityName = "南京市"; //定位异常时默认城市名称为南京市
    private final String defaultLatitude = "32.084973"; //定位异常时默认城市的纬度
    private final String defaultLongitude = "118.892763"; //定位异常时默认城市的经度
    /**
     * Created with no looper argument while the activity is built, so the delayed hide of the
     * loading view runs on the main thread.
     */
    private Handler handler = new Handler(); //延时消失loading

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect3, false, 21178, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up views. bindViews must run before
        // requestLocationPermission and bindClickListeners, because the dialog buttons, the
        // network callbacks and the listener registration all use those fields.
        setContentView(R.layout.ss_nearby_address);
        //界面初始化
        bindViews();
        //权限检测
        requestLocationPermission();
        //监听事件
        bindClickListeners();

        // Statistics page name and layer values come from string resources, except layer1, which
        // is a fixed code.
        getPageStatisticsData().setPageName(getResources().getString(R.string.ss_commodity_detail_page));
        getPageStatisticsData().setLayer1("10010");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.ss_commodity_detail_statistics) + getResources().getString(R.string.ss_commodity_detail_page));
    }

    /**
     * Sends the reverse lookup of the stored longitude and latitude. onNetResult routes the reply
     * by its task id, so the id set here must match the case label 4353 there.
     */
    private void requestCityName() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21179, new Class[0], Void.TYPE).isSupported)
            return;
        CityNameRequest request = new CityNameRequest();
        request.setLocation(longitude, latitude);
        request.setId(4353);
        executeNetTask(request);
    }

    /**
     * 根据定位信息请求位置列表
     *
     * @param name      城市名称
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void requestPoiList(String name, String longitude, String latitude) {
        if (PatchProxy.proxy(new Object[]{name, longitude, latitude}, this, patchRedirect3, false, 21180, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        // Id 4354 routes the reply to the list branch of onNetResult. The fourth poi parameter is
        // always the fixed string "1".
        CityNameTask task = new CityNameTask();
        task.setPoiParams(name, longitude, latitude, "1");
        task.setId(4354);
        executeNetTask(task);
    }

    /**
     * 界面初始化
     */
    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21181, new Class[0], Void.TYPE).isSupported)
            return;
        // Each view found here is later used without a null check, so every one of these ids must
        // exist in ss_nearby_address.
        searchLayout = findViewById(R.id.ss_nearby_address_search_rl);
        currentLocationView = findViewById(R.id.ss_nearby_address_current_location);
        reLocateView = findViewById(R.id.ss_nearby_address_re_location);
        fujinLayout = findViewById(R.id.ss_nearby_address_fujin_rl);
        fujinMoreView = findViewById(R.id.ss_nearby_address_fujin_more);
        backView = findViewById(R.id.ss_nearby_address_back);
        poiRecyclerView = findViewById(R.id.ss_nearby_address_recyclerview);
    }

    /**
     * 监听注册
     */
    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21182, new Class[0], Void.TYPE).isSupported)
            return;
        // All five views share this activity's onClick, which tells them apart by view id.
        // fujinLayout itself gets no listener; only its text view does.
        searchLayout.setOnClickListener(this);
        reLocateView.setOnClickListener(this);
        fujinMoreView.setOnClickListener(this);
        backView.setOnClickListener(this);
        currentLocationView.setOnClickListener(this);
    }

    /**
     * 请求结果监听
     *
     * @param suningJsonTask
     * @param suningNetResult
     */
    @Override
    public void onNetResult(final SuningJsonTask suningJsonTask, SuningNetResult suningNetResult) {
        if (PatchProxy.proxy(new Object[]{suningJsonTask, suningNetResult}, this, patchRedirect3, false, 21183, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
            return;
        // The base class sees every result first. A null task or result is then dropped, leaving
        // the header text as it was.
        super.onNetResult(suningJsonTask, suningNetResult);
        if (suningJsonTask == null || suningNetResult == null)
            return;
        switch (suningJsonTask.getId()) {
            // A successful reply with data moves on to the list request. A failed reply, or a null
            // data object, falls back to the default coordinates instead.
            case 4353: //根据经纬度请求城市名称回调
                if (suningNetResult.isSuccess()) {
                    if ((suningNetResult.getData() == null) && !(suningNetResult.getData() instanceof CityNameBean)) {
                        //如果接口返回结果失败,则默认设置为南京的经纬度
                        requestDefaultPoiList();
                        return;
                    }
                    CityNameBean result = ((CityNameBean) suningNetResult.getData());
                    // A null city name becomes an empty string, and the list request is still sent
                    // with that empty name and the located coordinates.
                    cityName = result.getCityName() != null ? result.getCityName() : "";
                    //请求定位获取当前位置和附近位置
                    requestPoiList(cityName, longitude, latitude);
                } else {
                    //接口服务失败,则采用默认值
                    requestDefaultPoiList();
                }
                break;
            // The screen is filled only from a successful reply carrying a PoiDataBean. A
            // successful reply with other data shows the failure state, and a failed reply is
            // reported first and then does the same.
            case 4354: //获取当前位置和位置列表回调
                if (suningNetResult.isSuccess()) {
                    if ((suningNetResult.getData() != null) && suningNetResult.getData() instanceof PoiDataBean) {
                        PoiDataBean result = ((PoiDataBean) suningNetResult.getData());
                        //未定位到则展示"定位失败"
                        if (result.getPoiInfo() == null) {
                            // When poiInfo is missing, only the header text changes. The list
                            // section keeps its previous visibility, and the stored
                            // current-location fields keep their earlier values.
                            currentLocationView.setText(R.string.ss_nearby_address_locate_fail);
                            return;
                        }
                        //设置定位结果
                        currentLocationView.setText(!TextUtils.isEmpty(result.getPoiInfo().getPoiName()) ? result.getPoiInfo().getPoiName() : getResources().getString(R.string.ss_nearby_address_locate_fail));

                        //当前位置信息
                        poiCityName = result.getPoiInfo().getCityName();
                        // These fields are stored even when the poi name was empty and the header
                        // shows the failure text, so tapping the header still opens the shop
                        // screen with them.
                        cityCode = result.getPoiInfo().getCityCode();
                        poiId = result.getPoiInfo().getPoiId();
                        poiName = result.getPoiInfo().getPoiName();
                        locLng = result.getPoiInfo().getLocLng();
                        locLat = result.getPoiInfo().getLocLat();
                        districtCode = result.getPoiInfo().getDistrictCode();
                        // The listener below captures this list, and the adapter is rebuilt for
                        // each result, so item clicks index into the list from the latest
                        // successful result.
                        final List<PoiBean> poiList = result.getPoiInfoList();
                        // An empty or missing list hides both the "more nearby" row and the
                        // RecyclerView, while the current-location header set above stays.
                        if ((poiList == null) || poiList.isEmpty()) {
                            fujinLayout.setVisibility(View.GONE);
                            poiRecyclerView.setVisibility(View.GONE);
                            return;
                        }
                        fujinLayout.setVisibility(View.VISIBLE);
                        poiRecyclerView.setVisibility(View.VISIBLE);
                        //首先设置RecyclerView的布局管理器，再添加适配器
                        LinearLayoutManager manager = new LinearLayoutManager(this);
                        // A new vertical LinearLayoutManager is attached for every result,
                        // replacing the earlier one before the adapter is set.
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        poiRecyclerView.setLayoutManager(manager);
                        // The adapter and its click listener are built anew for every result.
                        poiAdapter = new PoiAdapter(this, poiList);
                        poiRecyclerView.setAdapter(poiAdapter);
                        //点击监听
                        poiAdapter.setOnItemClickListener(new ROnItemClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onItemClick(View view, int position) {
                                if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, patchRedirect, false, 21191, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported)
                                    return;
                                // For example, tapping the row at position 2 sends the id, name,
                                // coordinates, city code and district code of poiList.get(2). The
                                // screen then finishes, so pressing back from the shop screen does
                                // not return here.
                                Intent intent = new Intent(SSNearbyAddressActivity.this, SmallShopActivity.class);
                                intent.putExtra("shop_poiId", poiList.get(position).getPoiId());
                                intent.putExtra("shop_poiId_name", poiList.get(position).getPoiName());
                                intent.putExtra("shop_locLng", poiList.get(position).getLocLng());
                                intent.putExtra("shop_locLat", poiList.get(position).getLocLat());
                                intent.putExtra("shop_cityCode", poiList.get(position).getCityCode());
                                intent.putExtra("shop_pg_districtCode", poiList.get(position).getDistrictCode());
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        showLocateFailure();
                    }
                } else {
                    // A failed list request is reported with the task URL, a fixed error code and
                    // a localized message before the failure state is shown.
                    BusiExceptionUtil.reportBusiExceptionForClass(SSNearbyAddressActivity.class, suningJsonTask.getUrl(),
                            "tuike-getAddress-1001", getResources().getString(R.string.ss_nearby_address_fujin_fail_uom));
                    showLocateFailure();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 定位失败
     */
    private void showLocateFailure() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21184, new Class[0], Void.TYPE).isSupported)
            return;
        // Hides the list section and shows the failure text. The stored current-location fields
        // are left untouched, so values from an earlier successful reply still serve the header
        // tap.
        fujinLayout.setVisibility(View.GONE);
        poiRecyclerView.setVisibility(View.GONE);
        currentLocationView.setText(R.string.ss_nearby_address_locate_fail);
    }


    /**
     * 点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect3, false, 21185, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // Branches by view id; any id outside these branches does nothing.
        int id = v.getId();
        if (id == R.id.ss_nearby_address_back) { //返回
            finish();
        } else if (id == R.id.ss_nearby_address_search_rl || id == R.id.ss_nearby_address_fujin_more) { //搜索或查看附近更多
            // Search and "more nearby" differ only in the statistics code. Both open
            // ChooseAddressActivity with the same city, poi id and coordinates, and this screen
            // stays open.
            if (id == R.id.ss_nearby_address_search_rl) {
                StatisticsTools.setClickEvent("130024002");
            } else {
                StatisticsTools.setClickEvent("130024003");
            }
            Intent intent = new Intent(SSNearbyAddressActivity.this, ChooseAddressActivity.class);
            intent.putExtra("poi_city_name", poiCityName);
            intent.putExtra("poi_city_poi_id", poiId);
            intent.putExtra("poi_city_locLng", locLng); //经度
            intent.putExtra("poi_city_locLat", locLat); //纬度
            startActivity(intent);
        } else if (id == R.id.ss_nearby_address_re_location) { //重新定位
            StatisticsTools.setClickEvent("130024001");
            // Re-runs the whole chain: permission check, locating, city name, then list.
            requestLocationPermission();//重新请求定位
        } else if (id == R.id.ss_nearby_address_current_location) { //进入到当前定位店铺
            // Uses the fields stored by the last list reply that had poiInfo; if none has arrived,
            // every extra is null. This screen finishes after starting the shop screen.
            Intent intent = new Intent(this, SmallShopActivity.class);
            intent.putExtra("shop_poiId", poiId);
            intent.putExtra("shop_poiId_name", poiName);
            intent.putExtra("shop_locLng", locLng);
            intent.putExtra("shop_locLat", locLat);
            intent.putExtra("shop_cityCode", cityCode);
            intent.putExtra("shop_pg_districtCode", districtCode);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 检测定位权限，有权限则开始定位，否则弹框提示
     */
    private void requestLocationPermission() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21186, new Class[0], Void.TYPE).isSupported)
            return;
        // A new checker is made on each call and kept in the field, so the resume listener below
        // checks the latest one.
        permissionChecker = new PermissionChecker2(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, this, 0);
        if (permissionChecker.hasPermissions()) {
            startLocating();
        } else {
            // The dialog is built not cancelable, so it closes only through one of its two
            // buttons.
            showDialog(new SmallShopDialog.DialogBuilder()
                    .setContext(this)
                    .setTitle(getResources().getString(R.string.ss_nearby_address_location_service_unopen))
                    .setMessage(getResources().getString(R.string.ss_nearby_address_dialog_msg))
                    .setNegativeButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21194, new Class[]{View.class}, Void.TYPE).isSupported)
                                return;
                            // Cancel shows the "service not open" text and hides the list section,
                            // and no locating is started.
                            currentLocationView.setText(R.string.ss_nearby_address_location_service_unopen);
                            fujinLayout.setVisibility(View.GONE);
                            poiRecyclerView.setVisibility(View.GONE);
                        }
                    })
                    .setPositiveButton("确认", R.color.color_FF8800, -1, new View.OnClickListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21192, new Class[]{View.class}, Void.TYPE).isSupported)
                                return;
                            // Before settings open, a lifecycle callback is registered whose
                            // listener shows a toast if the permission is still missing. The
                            // listener does not start locating; that happens again through the
                            // re-locate tap, which calls this method.
                            getApplication().registerActivityLifecycleCallbacks(
                                    new PermissionLifeCycle(SSNearbyAddressActivity.this, new PermissionLifeCycle.OnActivityResumeListener() {
                                        public static ChangeQuickRedirect patchRedirect;

                                        @Override
                                        public void onActivityResume(Activity activity) {
                                            if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 21193, new Class[]{Activity.class}, Void.TYPE).isSupported)
                                                return;
                                            if (permissionChecker != null && !permissionChecker.hasPermissions()) {
                                                SuningToast.showMessage(SSNearbyAddressActivity.this, R.string.ss_nearby_address_toast_msg);
                                            }
                                        }
                                    }));
                            PermissionManager.getInstance().openSettings(SSNearbyAddressActivity.this);
                        }
                    })
                    .setCancelable(false)
                    .build());
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21187, new Class[0], Void.TYPE).isSupported)
            return;
        // The loading view is hidden only by the delayed runnable posted from the location
        // callback, never by the network replies.
        showLoadingView(true);
        // stop is called on the helper before the listener is replaced and startLocation runs, so
        // a re-locate tap goes through the same sequence as the first call.
        LocationHelper.getInstance(this).stop();
        locationHelper = LocationHelper.getInstance(this);
        locationHelper.setLocationListener(new AMapLocationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLocationChanged(AMapLocation location) {
                if (PatchProxy.proxy(new Object[]{location}, this, patchRedirect, false, 21195, new Class[]{AMapLocation.class}, Void.TYPE).isSupported)
                    return;
                // Each location callback posts its own hide 1500 ms later, so the loading view
                // stays for that long even if the requests finish sooner.
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21196, new Class[0], Void.TYPE).isSupported)
                            return;
                        hideLoadingView();
                    }
                }, 1500);
                // A null location only schedules the hide. No request is sent, and the header
                // keeps its text.
                if (location != null) {
                    // In the AMap location SDK, error code 0 means success. Any other code falls
                    // back to the default list and logs the code and error info.
                    if (location.getErrorCode() == 0) {
                        SuningLog.i("SuningLog", "选择地址界面高德地图定位成功");
                        //定位成功
                        latitude = !TextUtils.isEmpty(String.valueOf(location.getLatitude())) ? String.valueOf(location.getLatitude()) : defaultLatitude;
                        longitude = !TextUtils.isEmpty(String.valueOf(location.getLongitude())) ? String.valueOf(location.getLongitude()) : defaultLongitude;
                        //获取城市信息
                        requestCityName();
                    } else {
                        requestDefaultPoiList();
                        SuningLog.i("SuningLog", "选择地址界面调用高德地图失败: " + location.getErrorCode() + " " + location.getErrorInfo());
                    }
                }
            }
        });
        locationHelper.startLocation();
    }

    /**
     * 使用默认城市和经纬度请求附近位置
     */
    public void requestDefaultPoiList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21188, new Class[0], Void.TYPE).isSupported)
            return;
        // Overwrites the shared coordinates and city name before the list request, so this path
        // skips the city-name request altogether.
        longitude = defaultLongitude;
        latitude = defaultLatitude;
        cityName = defaultCityName;
        requestPoiList(cityName, longitude, latitude);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21189, new Class[0], Void.TYPE).isSupported)
            return;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 21190, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDestroy();
        // locationHelper is assigned only in startLocating, so it stays null when permission was
        // never granted and locating never started.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

}
