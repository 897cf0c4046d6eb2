/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as a Location. Once the
 * map has loaded and location permission is held, a location fix clears the list, stores city,
 * coordinates and address, and animates the camera to the fix. The end of that camera move,
 * detected through isFirstLocation, runs a nearby POI search whose results fill the list and
 * preselect the first row. Lifting a finger from the map searches again at the new center, a row
 * tap pans the map to that place, and the search button opens SearchLocationActivity, whose result
 * starts a keyword search that also recenters the map.
 */
package com.mivaro.mobile.mp.map.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.helper.AMapLocationManager;
import com.mivaro.mobile.mp.map.model.Location;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "ChooseLocationActivity";
    private View mDoneView;
    private View mSearchView;
    private View mBackView;
    private BaiduMap mAMap;
    private MapView mMapView;
    private ListView mListView;
    private ImageView mToCenter;
    /**
     * Set by each location fix and by moveToCenter, and cleared once the next finished map move
     * has started a search, so only that one move triggers a search.
     */
    private boolean isFirstLocation;

    private List<Location> addressList = new ArrayList<>();
    private AMapLocationManager mLocationManager;
    private Location selectGpsBean;/*选择位置*/
    private double mCurrLatitude; /*当前纬度*/
    private double mCurrLongitude; /*当前经度*/
    private String mLocationAddress;/*当前地址位置*/
    private String mCity;/*所在城市*/
    private AddressAdapter mAdapter;/*列表店铺数据*/
    /**
     * Set after a result from SearchLocationActivity so that setBaseAdater moves the map to the
     * first returned POI; it is cleared only after a non-empty result list has been shown.
     */
    private boolean mIsCurrSearchAction;/*true表示是搜索*/
    private LatLng mapCenterLatLng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_choose_location);
        mMapView = (MapView) findViewById(R.id.choose_location_mapview);
        mListView = (ListView) findViewById(R.id.choose_location_listview);
        mToCenter = (ImageView) findViewById(R.id.choose_location_to_center);
        mToCenter.setOnClickListener(this);
        mBackView = findViewById(R.id.choose_location_back);
        mBackView.setOnClickListener(this);
        mSearchView = findViewById(R.id.choose_location_search);
        mSearchView.setOnClickListener(this);
        mDoneView = findViewById(R.id.choose_location_done);
        mDoneView.setOnClickListener(this);
        mMapView.onCreate(this,savedInstanceState);
        initLocation();
        initListener();
    }

    private void initLocation() {

        mAMap = mMapView.getMap();
        mAMap.setMyLocationEnabled(true);
        // Touch zoom is off, so the user can only drag; the code itself sets zoom 16 when moving
        // to a fix or to a search result.
        mAMap.getUiSettings().setZoomGesturesEnabled(false);

    }

    public void initListener() {

        mAMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            // Every finished camera move lands here, including the animations started in
            // startLocation and moveToCenter. Only while isFirstLocation is set does it search
            // around the new center, using the last address text as the keyword, and it then
            // clears the flag so later moves do not search.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                SMPLog.d(TAG," onMapStatusChangeFinish isFirstLocation "+isFirstLocation);
                if(isFirstLocation){
                    mapCenterLatLng = mapStatus.target;
                    if(mapCenterLatLng != null){
                        SMPLog.d(TAG," onMapStatusChangeFinish mapCenterLatLng "+mapCenterLatLng.toString());
                    }
                    getAddressData(mapCenterLatLng,mLocationAddress);

                      isFirstLocation = false;
                }

            }
        });

        mAMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only the finger-up event searches, so a drag fires one search at its end rather
                // than one per move event.
                if(motionEvent.getAction()==  MotionEvent.ACTION_UP){
                    if(mAMap!= null && mAMap.getMapStatus() != null && mAMap.getMapStatus().target != null){
                        mapCenterLatLng = mAMap.getMapStatus().target;
                        getAddressData(mapCenterLatLng,mLocationAddress);
                    }
                }

            }
        });


        mAMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                SMPLog.d(TAG," onMapLoaded ");
                // Runtime permission checks exist only from Android M on; below that the
                // install-time grant is enough, so location starts at once. The request uses code
                // 1000, and onRequestPermissionsResult starts location once the grant arrives.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startLocation();
                }else if (ContextCompat.checkSelfPermission(ChooseLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    ActivityCompat.requestPermissions(ChooseLocationActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1000);
                }
            }
        });
    }

    /**
     * Creates the location manager once and starts it only if it is not already running, so calls
     * from both onMapLoaded and the permission result do not start a second request.
     */
    private void startLocation() {

        if (mLocationManager == null) {
            mLocationManager = new AMapLocationManager(this);
        }
        if (!mLocationManager.isStarted()) {
            SMPLog.d(TAG," startLocation ");
            mLocationManager.startLocation(new AMapLocationManager.OnLocationCallBack() {
                @Override
                public void onLocationCallBack(BDLocation aMapLocation) {
                    SMPLog.d(TAG," onLocationCallBack ");
                    // Set before the null check, so even a null fix makes the next finished map
                    // move start a search.
                    isFirstLocation = true;
                    if (aMapLocation == null){
                        return;
                    }
                    SMPLog.d(TAG," onLocationCallBack "+aMapLocation.toString());

                    // Old results are dropped and the adapter is told at once, so the list stays
                    // empty while the new search runs.
                    if (addressList != null) {
                        addressList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    mCity = aMapLocation.getCity();
                    SMPLog.d(TAG," onLocationCallBack mCity "+mCity);
                    mCurrLatitude = aMapLocation.getLatitude();
                    mCurrLongitude = aMapLocation.getLongitude();
                    mLocationAddress = aMapLocation.getAddrStr();
                    SMPLog.d(TAG,"mLocationAddress = " + mLocationAddress);

                        // Zoom 16 with a 30 degree tilt and rotation; when this animation ends,
                        // onMapStatusChangeFinish sees isFirstLocation and starts the search.
                        mAMap.animateMapStatus(MapStatusUpdateFactory
                                .newMapStatus(new MapStatus.Builder(mAMap.getMapStatus())
                                .target(new LatLng(mCurrLatitude, mCurrLongitude))
                                .zoom(16)
                                .overlook(30)
                                .rotate(30)
                                .build()));

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code is accepted; location starts only when the first permission in the
        // result was granted, and a denial leaves the map without a fix or a search.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    //搜索接口
    private void getAddressData(LatLng latLng,String keyWord) {
        try {
            SMPLog.d(TAG," getAddressData keyword "+keyWord);

            // A new PoiSearch is made on every call, and its results arrive through this listener,
            // which hands the POI list to setBaseAdater.
            PoiSearch mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    SMPLog.d(TAG," onGetPoiResult ");
                    if(poiResult == null){
                        return;
                    }
                    List<PoiInfo> pois = poiResult.getAllPoi();
                    setBaseAdater(pois);
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                    SMPLog.d(TAG," onGetPoiDetailResult 2222 ");
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                }
            });
            // Asks for the first page of up to 20 places within 2000 meters of latLng for keyWord,
            // which is the current address text after a fix, or the chosen place's name after
            // SearchLocationActivity returns.
            PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
            nearbySearchOption.pageNum(0);
            nearbySearchOption.pageCapacity(20);
            nearbySearchOption.keyword(keyWord);
            nearbySearchOption.radius(2000);

            nearbySearchOption.location(new LatLng(latLng.latitude, latLng.longitude));

            mPoiSearch.searchNearby(nearbySearchOption);

        } catch (Exception e) {
            SMPLog.e(TAG, e.getMessage());
        }
    }

    //搜索接口处理数据
    private void setBaseAdater(List<PoiInfo> pois) {
        // Cleared first, so a null or empty result leaves an empty list, and the notify in the
        // else branch then removes the old rows from the screen.
        addressList.clear();
        if(pois != null  && pois.size()>0){
            SMPLog.d(TAG," setBaseAdater has poi list");
            if (mIsCurrSearchAction) {    //说明是搜索地址出验证回来的poi,
                //获得第一个位置的位置信息，并把地图移动到对应位置
                PoiInfo firstPoi = pois.get(0);//选取第一个item
                LatLng latLngPoint = firstPoi.getLocation();
                mAMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder(mAMap.getMapStatus())
                        .target(new LatLng(latLngPoint.latitude, latLngPoint.longitude))
                        .zoom(16)
                        .overlook(30)
                        .rotate(30)
                        .build()));
            }
            for (PoiInfo info : pois) {
                Location bean = new Location();
                bean.name = info.getName();
                // Falls back to the PoiInfo's toString text when the place has no address, so the
                // row's second line still shows something.
                bean.address = TextUtils.isEmpty(info.getAddress()) ? info.toString() : info.getAddress();
                bean.uId = info.getUid();
                LatLng latLng = info.getLocation();
                bean.latlng = new LatLng(latLng.latitude,latLng.longitude);
                addressList.add(bean);
            }
            // A new adapter and click listener are installed on every non-empty result, which
            // resets the highlight to row 0 and makes that first place the selection the done
            // button returns.
            mAdapter = new AddressAdapter(this, addressList);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    setSelectP(position);
                }
            });
            mAdapter.selectPosition(0);//初始化选择的位置，默认为0选择第一行
            selectGpsBean = addressList.get(0);
            mIsCurrSearchAction = false;

        } else{
            // selectGpsBean keeps its earlier value here, so done can still return a place that is
            // no longer listed.
            SMPLog.d(TAG," setBaseAdater is empty");
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    //点击地图定位到中心
    public void moveToCenter() {
        // Setting isFirstLocation makes the end of this pan to the last fix run a new search
        // there; the zoom level is kept.
        isFirstLocation = true;
        LatLng latLng = new LatLng(mCurrLatitude,mCurrLongitude);
        mAMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    //点击进行选择地址位置
    private void setSelectP(int position) {
        // Panning to the chosen place does not search again unless isFirstLocation happens to be
        // set, so the list and its selection stay as they are.
        selectGpsBean = addressList.get(position);
        mAdapter.selectPosition(position);
        mAdapter.notifyDataSetChanged();
        mListView.smoothScrollToPosition(position);
        mAMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(selectGpsBean.latlng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if(mLocationManager != null){
            mLocationManager.destoryLocation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.choose_location_to_center){
            moveToCenter();
        }else if (id == R.id.choose_location_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.choose_location_search) {
            // Passes the current city and the last fix's coordinates; the answer comes back in
            // onActivityResult under request code 9999.
            Intent it = new Intent(this, SearchLocationActivity.class);
            it.putExtra("city", mCity);
            it.putExtra("location", new LatLng(mCurrLatitude, mCurrLongitude));
            startActivityForResult(it, 9999);
        } else if (id == R.id.choose_location_done) {
            // selectGpsBean is null until a search has returned at least one place, so pressing
            // done before that returns a null location.
            Intent intent = new Intent();
            intent.putExtra("location", selectGpsBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }
    //返回时候对应数据处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
             SMPLog.d(TAG,"onActivityResult 9999");
            Location bean = data.getParcelableExtra("location");
             if(bean != null){
                 SMPLog.d(TAG,bean.toString());
             }
            // Searches near the returned place with its name as the keyword and sets
            // mIsCurrSearchAction, which setBaseAdater reads when the results arrive, so the map
            // moves to the first match.
            getAddressData(bean.latlng,bean.name);
            mIsCurrSearchAction = true;
        }
    }
}
