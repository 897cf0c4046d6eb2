/*
 * Exposes location and map operations to React Native JavaScript under the name SLocationModule,
 * built on the Baidu location and map SDKs. getLocation checks or requests the fine-location
 * permission. startLocationClient then queues the caller and starts a new fix only when nothing is
 * queued, and notifyGetLocationCallers answers every queued caller from that one fix.
 * chooseLocation and openLocation launch activities and share the success and fail fields, which
 * onActivityResult consumes by request code. The other methods find a MapView by id through
 * MapViewManager and read or animate it.
 */
package com.mivaro.mobile.mp.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.AnimationSet;
import com.baidu.mapapi.animation.RotateAnimation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.map.helper.AMapLocationManager;
import com.mivaro.mobile.mp.map.helper.MapViewUtil;
import com.mivaro.mobile.mp.map.model.Gps;
import com.mivaro.mobile.mp.map.model.Location;
import com.mivaro.mobile.mp.map.model.PositionUtil;
import com.mivaro.mobile.mp.map.model.SMapModel;
import com.mivaro.mobile.mp.map.ui.ChooseLocationActivity;
import com.mivaro.mobile.mp.map.ui.OpenLocationActivity;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.List;

@ReactModule(name = LocationModule.MODULE_NAME)
public class LocationModule extends SBaseModule implements ActivityEventListener, LifecycleEventListener,
        PermissionListener {

    /**
     * These request codes let onActivityResult tell the picker result from the viewer result;
     * results with any other code are ignored.
     */
    private static final int CHOOSE_LOCATION_REQUEST_CODE = 50000;
    private static final int OPEN_LOCATION_REQUEST_CODE = 50001;

    /**
     * Shared by chooseLocation and openLocation. A later call overwrites the callbacks of an
     * earlier one that has not yet returned, and onActivityResult nulls whichever one it invokes.
     */
    private Callback success;
    private Callback fail;
    /**
     * Permission continuation, set by getLocation just before the permission request and run by
     * onRequestPermissionsResult with the grant results as its first argument.
     */
    private Callback mCallback;

    /**
     * Read only in translateMarker, where its callout, if present, is animated together with the
     * marker.
     */
    private MarkerObject markerObject;

    protected static final String MODULE_NAME = "SLocationModule";
    /**
     * One pending getLocation request. In notifyGetLocationCallers, an empty type or 'wgs84' makes
     * its coordinates get converted.
     */
    private class GetLocationCaller {
        public String type;
        public Callback success;
        public Callback fail;

        public GetLocationCaller(String type, Callback success, Callback fail) {
            this.type = type;
            this.success = success;
            this.fail = fail;
        }
    }
    /**
     * Null until the first request. It is non-empty while a fix is in progress, and that is how
     * startLocationClient decides between starting a fix and only queuing.
     */
    private List<GetLocationCaller> getLocationCallers;
    /**
     * Set only between starting a fix and its callback; it is nulled there and in onHostDestroy.
     */
    private AMapLocationManager mAMapLocationManager;

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Registering here is what routes activity results and host destruction to this module.
        this.getReactApplicationContext().addActivityEventListener(this);
        this.getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void getLocation(final ReadableMap options, final Callback success, final Callback fail) {
        if (SMPLog.logEnabled) SMPLog.i(getName(), "getLocation....");
        // Below API 23, permissions are granted at install time, so the fix starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocationClient(options, success, fail);
        } else {
            if (ContextCompat.checkSelfPermission(this.getReactApplicationContext().getBaseContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocationClient(options, success, fail);
            } else {
                final PermissionAwareActivity activity = getPermissionAwareActivity();
                // Without a permission-aware activity no request can be made, and neither callback
                // is invoked.
                if (activity == null) {
                    return;
                }

                mCallback = new Callback() {

                    @Override
                    public void invoke(Object... args) {
                        boolean permissionGranted = false;
                        // Only one permission is requested, so any granted entry means location
                        // access was given, and the fix starts once.
                        for (int grantResult : (int[]) args[0]) {
                            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                permissionGranted = true;
                                startLocationClient(options, success, fail);
                                break;
                            }
                        }

                        if (!permissionGranted) {
                            //如果没有权限
                            fail.invoke();
                        }
                    }

                };
                // 1000 is the request code, but onRequestPermissionsResult does not check it and
                // always runs mCallback.
                activity.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1000, this);
            }
        }
    }

    private void startLocationClient(final ReadableMap options, final Callback success, final Callback fail) {
        if (SMPLog.logEnabled) SMPLog.i(getName(), "startLocationClient....");
        // A missing 'type' leaves the empty string, which notifyGetLocationCallers treats like
        // 'wgs84'.
        String type = "";
        if (options.hasKey("type")) {
            type = options.getString("type");
        }
        // There are three cases. The first call ever creates the list and starts a fix. A
        // non-empty list means a fix is already running, so the caller only joins the queue. An
        // empty list after an earlier fix starts a new one. For example, two calls made before the
        // first fix arrives start one manager, and both receive that fix.
        if (getLocationCallers == null) {
            getLocationCallers = new ArrayList<>();
            getLocationCallers.add(new GetLocationCaller(type, success, fail));
        } else if (!getLocationCallers.isEmpty()) {
            getLocationCallers.add(new GetLocationCaller(type, success, fail));
            if (SMPLog.logEnabled) SMPLog.i(getName(), "定位执行中，新增一个定位请求，总计有" + getLocationCallers.size() + "个定位请求，等待回调...，当前线程：" +
                    Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
            return;
        } else {
            getLocationCallers.add(new GetLocationCaller(type, success, fail));
        }

        // A fresh manager is created for each fix, and the callback destroys it after notifying,
        // so the next request starts from scratch.
        mAMapLocationManager = new AMapLocationManager(getReactApplicationContext());
        mAMapLocationManager.startLocation(new AMapLocationManager.OnLocationCallBack() {
            @Override
            public void onLocationCallBack(BDLocation bdLocation) {
                if (SMPLog.logEnabled) SMPLog.i(getName(), bdLocation.toString() + "#altitude=" + bdLocation.getAltitude() + "#accuracy=" + bdLocation.getAcc() + "#speed="  + bdLocation.getSpeed());
                // The list is cleared inside notify, so a request made after this callback takes
                // the start-a-new-fix branch.
                notifyGetLocationCallers(bdLocation);
                mAMapLocationManager.destoryLocation();
                mAMapLocationManager = null;
            }
        });
    }

    private void notifyGetLocationCallers(BDLocation bdLocation) {
        if (getLocationCallers == null) {
            return;
        }
        if (SMPLog.logEnabled) SMPLog.i(getName(), "通知" + getLocationCallers.size() + "个调用方定位结果，当前线程：" +
                Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
        for (GetLocationCaller getLocationCaller : getLocationCallers) {
            // Coordinates are reread for each caller because the conversion below overwrites these
            // locals. Without this, a second 'wgs84' caller would be converted twice.
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();

            // Double.MIN_VALUE in either coordinate is treated as no fix, and that caller gets
            // fail with no arguments.
            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                getLocationCaller.fail.invoke();
            } else {
                // Only an empty type or 'wgs84' goes through PositionUtil.gcj_To_Gps84. Any other
                // type, such as 'gcj02', gets the SDK's coordinates unchanged.
                if (TextUtils.isEmpty(getLocationCaller.type) || "wgs84".equals(getLocationCaller.type)) {
                    Gps gps = PositionUtil.gcj_To_Gps84(latitude, longitude);
                    latitude = gps.getWgLat();
                    longitude = gps.getWgLon();
                }
                WritableMap map = Arguments.createMap();
                map.putDouble("latitude", latitude);
                map.putDouble("longitude", longitude);
                map.putDouble("speed", bdLocation.getSpeed());
                map.putDouble("accuracy", bdLocation.getAcc());
                map.putDouble("altitude", bdLocation.getAltitude());
                // verticalAccuracy is always 0, and horizontalAccuracy repeats the getAcc value
                // already sent as accuracy.
                map.putDouble("verticalAccuracy", 0);       //暂时不知道什么意思
                map.putDouble("horizontalAccuracy", bdLocation.getAcc());
                getLocationCaller.success.invoke(map);
            }
        }
        // Clearing after the loop empties the queue, so startLocationClient's empty-list branch
        // starts the next fix.
        getLocationCallers.clear();
    }

    @ReactMethod
    public void chooseLocation(final Callback success, final Callback fail) {
        this.fail = fail;
        this.success = success;

        // The intent is built on the calling thread, but startActivityForResult is posted to the
        // UI thread.
        final Intent intent = new Intent(getCurrentActivity(), ChooseLocationActivity.class);

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationModule.this.getReactApplicationContext().startActivityForResult(intent, CHOOSE_LOCATION_REQUEST_CODE, null);
            }
        });
    }

    @ReactMethod
    public void openLocation(final ReadableMap map, final Callback success, final Callback fail) {
        // Both coordinates are required. Missing either fails at once, before the stored callbacks
        // are replaced.
        if (!map.hasKey("latitude") || !map.hasKey("longitude")) {
            fail.invoke();
            return;
        }

        this.fail = fail;
        this.success = success;

        Location location = new Location();
        location.name = map.hasKey("name") ? map.getString("name") : "";
        location.address = map.hasKey("address") ? map.getString("address") : "";
        location.latlng = new LatLng(map.getDouble("latitude"), map.getDouble("longitude"));


        if(SMPLog.logEnabled) SMPLog.d("openLocation ", location.toString());

        final Intent intent = new Intent(getCurrentActivity(), OpenLocationActivity.class);
        // The zoom scale defaults to 18 when the caller gives none, and the Location travels as a
        // parcelable extra.
        intent.putExtra("scale", map.hasKey("scale") ? map.getInt("scale") : 18);
        intent.putExtra("location", location);

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationModule.this.getReactApplicationContext().startActivityForResult(intent, OPEN_LOCATION_REQUEST_CODE, null);
            }
        });
    }


    @ReactMethod
    public void getCenterLocation(String id, final Callback success, final Callback fail) {
        MapView mapCompView = getMapViewWithId(id);
        // Each link from the view down to the map status target is checked, so any missing piece
        // leads to fail instead of an exception.
        if (mapCompView == null || mapCompView.getMap() == null || mapCompView.getMap().getMapStatus() == null
                || mapCompView.getMap().getMapStatus().target== null) {
            fail.invoke();
            return;
        }

        LatLng center = mapCompView.getMap().getMapStatus().target;
        WritableMap map = Arguments.createMap();
        map.putDouble("latitude", center.latitude);
        map.putDouble("longitude", center.longitude);

        success.invoke(map);
    }

    @ReactMethod
    public void moveToLocation(String id) {
        MapView mapCompView = getMapViewWithId(id);
        if (mapCompView == null) {
            return;
        }
        BaiduMap baiduMap = mapCompView.getMap();
        // Acts only when the my-location layer is on and has data; otherwise nothing happens, and
        // JS gets no callback. The Builder copies the current status and overrides the target,
        // zoom 16, overlook 30 and rotate 30.
        if (baiduMap.isMyLocationEnabled() && baiduMap.getLocationData() != null) {
            MyLocationData locationData = baiduMap.getLocationData();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).target(
                    new LatLng(locationData.latitude, locationData.longitude)).
                    zoom(16.0f).
                    overlook(30.0f).
                    rotate(30.0f).
                    build()));
        }
    }

    @ReactMethod
    public void translateMarker(String mapId, ReadableMap options, final Callback success, final Callback fail) {
        // All four keys are required even when autoRotate is false, because rotate is read either
        // way.
        if (!options.hasKey("markerId") || !options.hasKey("destination") || !options.hasKey("autoRotate") ||
            !options.hasKey("rotate")) {
            fail.invoke();
            return;
        }
        ReadableMap destination = options.getMap("destination");
        if (!destination.hasKey("latitude") || !destination.hasKey("longitude")) {
            fail.invoke();
            return;
        }

        LatLng endLatLng = new LatLng(destination.getDouble("latitude"), destination.getDouble("longitude"));

        // markerId is read as a double because that is the id type getMarkerWithId looks markers
        // up by.
        double markerId = options.getDouble("markerId");
        boolean needRotate = options.getBoolean("autoRotate");
        int rotate = options.getInt("rotate");
        // The default duration of 1000 applies to both translation and rotation, so they finish
        // together.
        int duration = 1000;
        if (options.hasKey("duration")) {
            duration = options.getInt("duration");
        }
        MapView mapCompView = getMapViewWithId(mapId);
        if (mapCompView == null) {
            fail.invoke();
            return;
        }
        Marker marker = getMarkerWithId(mapCompView, markerId);
        if (marker == null) {
            fail.invoke();
            return;
        }
        AnimationSet animationSet = new AnimationSet();
        Animation translate = new Transformation(endLatLng);
        translate.setDuration(duration);

        animationSet.addAnimation(translate);
        if (needRotate) {
            // Rotation runs from 0 to the given rotate value, not from the marker's current angle.
            RotateAnimation rotateAnimation = new RotateAnimation(0, rotate);
            rotateAnimation.setDuration(duration);

            animationSet.addAnimation(rotateAnimation);
        }

        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Completion is reported only through the 'animationEnd' event with null params,
                // not through the callbacks.
                sendEvent("animationEnd", null);
            }

            @Override
            public void onAnimationRepeat() {

            }

            @Override
            public void onAnimationCancel() {

            }
        });

        // success fires before the animation starts, so it means the request was accepted, not
        // that the marker has arrived.
        success.invoke();

        marker.setAnimation(animationSet);
        marker.startAnimation();

        // The same animation set drives markerObject's callout when there is one, so it moves in
        // step with the marker.
        if (markerObject != null && markerObject.getCallout() != null) {
            markerObject.getCallout().setAnimation(animationSet);
            markerObject.getCallout().startAnimation();
        }

    }

    @ReactMethod
    public void includePoints(String id, ReadableMap options) {
        MapView mapCompView = getMapViewWithId(id);
        if (mapCompView == null) {
            return;
        }
        BaiduMap baiduMap = mapCompView.getMap();

        // A missing key, or a null or empty array, leaves the map unchanged. Entries lacking
        // latitude or longitude are skipped, and the camera animates to bounds that enclose the
        // rest.
        if (options.hasKey("includePoints")) {
            ReadableArray array = options.getArray("includePoints");
            if (array != null) {
                if (array.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < array.size(); i++) {
                        ReadableMap map = array.getMap(i);

                        if (map != null && map.hasKey("latitude") && map.hasKey("longitude")) {
                            builder.include(new LatLng(map.getDouble("latitude"), map.getDouble("longitude")));
                        }
                    }
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                }
            }
        }

    }

    @ReactMethod
    public void getRegion(String id, final Callback success, final Callback fail) {
        MapView mapCompView = getMapViewWithId(id);
        if (mapCompView == null ||
                mapCompView.getMap() == null || mapCompView.getMap().getProjection() == null) {
            fail.invoke();
            return;
        }

        // MapViewUtil derives the visible bounds from the view and its projection. The result is
        // sent as {southwest, northeast}, each holding latitude and longitude.
        LatLngBounds latLngBounds = MapViewUtil.getLatLngBounds(mapCompView, mapCompView.getMap().getProjection());
        LatLng southWest = latLngBounds.southwest;
        LatLng northEast = latLngBounds.northeast;

        WritableMap southWestMap = Arguments.createMap();
        southWestMap.putDouble("latitude", southWest.latitude);
        southWestMap.putDouble("longitude", southWest.longitude);

        WritableMap northEastMap = Arguments.createMap();
        northEastMap.putDouble("latitude", northEast.latitude);
        northEastMap.putDouble("longitude", northEast.longitude);

        WritableMap map = Arguments.createMap();
        map.putMap("southwest", southWestMap);
        map.putMap("northeast", northEastMap);

        success.invoke(map);
    }

    @ReactMethod
    public void getScale(String id, final Callback success, final Callback fail) {
        MapView mapCompView = getMapViewWithId(id);
        if (mapCompView == null) {
            fail.invoke();
            return;
        }

        // The value of getMapLevel is returned unchanged as a double under 'scale'.
        float scale = mapCompView.getMapLevel();

        WritableMap map = Arguments.createMap();
        map.putDouble("scale", scale);

        success.invoke(map);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Both callbacks must still be set. Each branch nulls only the callback it invokes, so
        // after one result this guard ignores further results until chooseLocation or openLocation
        // stores a new pair.
        if (success == null || fail == null) {
            return;
        }

        if (requestCode == CHOOSE_LOCATION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // 选择位置
                Location location = intent.getParcelableExtra("location");
                // A null location yields an empty name and address with coordinates 0,0. A
                // location without latlng keeps its name and address but also reports 0,0.
                WritableMap map = Arguments.createMap();
                if (location != null) {
                    map.putString("name", location.name);
                    map.putString("address", location.address);
                    if (location.latlng != null) {
                        map.putDouble("latitude", location.latlng.latitude);
                        map.putDouble("longitude", location.latlng.longitude);
                    } else {
                        map.putDouble("latitude", 0);
                        map.putDouble("longitude", 0);
                    }
                } else {
                    map.putString("name", "");
                    map.putString("address", "");
                    map.putDouble("latitude", 0);
                    map.putDouble("longitude", 0);
                }

                success.invoke(map);
                success = null;
            } else {
                fail.invoke();
                fail = null;
            }
        } else if (requestCode == OPEN_LOCATION_REQUEST_CODE) {
            // The viewer returns no data, so success is invoked with no arguments.
            if (resultCode == Activity.RESULT_OK) {
                // 打开位置
                success.invoke();
                success = null;
            } else {
                fail.invoke();
                fail = null;
            }
        }
    }

    private MapView getMapViewWithId(String id) {
        // Null when SMPContext yields no MapViewManager; otherwise the lookup is handed to the
        // manager.
        MapViewManager mapViewManager = (MapViewManager) SMPContext.getViewManager(getReactApplicationContext(), MapViewManager.class);
        if (mapViewManager != null) {
            return mapViewManager.getMapViewWithId(id);
        }
        return null;
    }

    private Marker getMarkerWithId(MapView mapView, double id) {
        // Expects the view's tag to be an SMapModel, and the double id is boxed for the marker-map
        // lookup.
        SMapModel mapModel = (SMapModel) mapView.getTag();
        return mapModel.getMarkerMap().get(id);
    }

    private void sendEvent(String eventName, WritableMap params) {
        // Events go to JS through RCTDeviceEventEmitter, where listeners subscribe by event name.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Stops any running fix and drops queued callers, whose callbacks are then never invoked.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.destoryLocation();
            mAMapLocationManager = null;
        }
        if (getLocationCallers != null) {
            getLocationCallers.clear();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults becomes args[0] of mCallback. Returning true lets the activity remove this
        // listener after one result.
        mCallback.invoke(grantResults, getPermissionAwareActivity());
        return true;
    }

    private PermissionAwareActivity getPermissionAwareActivity() {
        // Returns null when there is no current activity or it cannot request permissions, and
        // getLocation then returns without doing anything.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        } else if (!(activity instanceof PermissionAwareActivity)) {
            return null;
        } else {
            return (PermissionAwareActivity) activity;
        }
    }
}
