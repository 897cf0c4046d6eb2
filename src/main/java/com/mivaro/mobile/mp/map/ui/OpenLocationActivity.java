/*
 * Shows one place on a map with a pin, its name and its address, and lets the user pan to the
 * device's own position. The place and zoom come from the launching intent, or from a fixed
 * default place when none is given. onCreate fills the labels, and initLocation centres the map
 * and adds the marker. The first tap on the locate button goes through clickLocation, which
 * creates the location helper, asks for fine-location permission when needed and starts a request.
 * That request's callback stores the fix in mCurrLatitude/mCurrLongitude, and later taps reuse the
 * stored fix through moveToCenter.
 */
package com.mivaro.mobile.mp.map.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.helper.AMapLocationManager;
import com.mivaro.mobile.mp.map.model.Location;

public class OpenLocationActivity extends AppCompatActivity implements View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mAMap;
    /**
     * Created only on the first locate tap, so it stays null if the user never taps; onDestroy
     * checks for that before stopping location.
     */
    private AMapLocationManager mLocationManager;
    // 当前地点的经纬度
    private double mCurrLatitude, mCurrLongitude;
    private Location location;
    /**
     * Zoom level for the first camera move, read from the "scale" extra with 18 as the default.
     */
    private int scale;
    private SensorManager mSensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_open_location);
        Intent intent = getIntent();
        scale = intent.getIntExtra("scale", 18);
        location = intent.getParcelableExtra("location");
        // Without a parcelled place the screen falls back to a fixed name, address and coordinate,
        // so initLocation always has a latlng to centre on.
        if (location == null) {
            location = new Location();
            location.name = "T.I.T创意园";
            location.address = "广州市珠海区新港中路397号";
            location.latlng = new LatLng(23.1059072364, 113.3310451452);
        }
        findViewById(R.id.open_location_locat).setOnClickListener(this);
        findViewById(R.id.open_location_back).setOnClickListener(this);
        TextView addressTV = (TextView) findViewById(R.id.open_location_address);
        TextView nameTV = (TextView) findViewById(R.id.open_location_name);
        if (location != null) {
            addressTV.setText(location.address);
            nameTV.setText(location.name);
        }
        mMapView = (MapView) findViewById(R.id.open_location_mapview);
        // The map view takes the saved state here and must be created before initLocation calls
        // getMap.
        mMapView.onCreate(this, savedInstanceState);
        initLocation();
    }

    private void initLocation() {
        mAMap = mMapView.getMap();
        // Pinch zooming is turned off, so the zoom set from scale can only change through code.
        mAMap.getUiSettings().setZoomGesturesEnabled(false);
        mAMap.setMyLocationEnabled(true);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.smp_icon_gcoding);
        MarkerOptions ooA = new MarkerOptions().position(location.latlng)
                .icon(bitmapDescriptor);
        // The camera animates to the place at the requested zoom, and the marker added next uses
        // the same latlng, so the pin sits at the centre.
        mAMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(location.latlng, scale));
        mAMap.addOverlay(ooA);
    }

    /**
     * 初始化定位客户端
     */
    private void initLocationClient() {
        mLocationManager = new AMapLocationManager(this);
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
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        //停止定位
        if (mLocationManager != null)
            mLocationManager.destoryLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * 点击事件回调方法
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        //移动回当前位置
        if (id == R.id.open_location_locat) {
            clickLocation();
        } else if (id == R.id.open_location_back) {
            // The back button and the system back key both report RESULT_OK with no data, so the
            // caller learns only that the screen was closed.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
    }

    /**
     * 点击了定位按钮
     */
    private void clickLocation() {
        if (mLocationManager == null) {
            initLocationClient();
        }
        // A zero latitude or longitude counts as no fix yet. Once a callback has stored a non-zero
        // pair, later taps only re-centre and make no new request.
        if (mCurrLatitude != 0d && mCurrLongitude != 0d) {
            moveToCenter();
        } else {
            // Runtime permission exists only from API 23 (Android 6.0), so older versions start
            // locating directly. A missing permission is requested with code 1000, and the answer
            // arrives in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查定位权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 没有权限，申请此权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
                } else {
                    startLocation();
                }
            } else {
                startLocation();
            }
        }
    }

    private void startLocation() {
        // The callback ignores a null fix. Otherwise it stores the coordinates for later taps and
        // pans there without changing the zoom.
        mLocationManager.startLocation(new AMapLocationManager.OnLocationCallBack() {
            @Override
            public void onLocationCallBack(BDLocation bdLocation) {
                if (bdLocation == null) {
                    return;
                }

                mCurrLatitude = bdLocation.getLatitude();
                mCurrLongitude = bdLocation.getLongitude();
                if (mAMap != null) {
                    mAMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mCurrLatitude, mCurrLongitude)));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so a grant of the first permission in any request
        // starts locating. A denial, or an empty result when the dialog is cancelled, does
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    /**
     * Pans to the last stored fix at the current zoom. With no fix yet that would be coordinate
     * 0,0, so clickLocation calls this only after a non-zero fix.
     */
    public void moveToCenter() {
        if (mAMap == null) {
            return;
        }
        mAMap.animateMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(new LatLng(mCurrLatitude, mCurrLongitude)));
    }

}
