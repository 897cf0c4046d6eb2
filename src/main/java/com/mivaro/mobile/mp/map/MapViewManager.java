/*
 * Exposes a Baidu MapView to React Native as the SMPMapView component. Prop setters only store
 * values on the SMapModel kept in each view's tag. onAfterUpdateTransaction then clears the map
 * and redraws it from that model: markers, callouts, labels, polylines, circles, fitted bounds
 * and, if asked, the user's location. Every created view goes into a shared list, so host
 * lifecycle events reach each map and getMapViewWithId can find a view by its id prop. Map, marker
 * and camera events are sent to JavaScript as direct events, and markerObjectMap lets a tap tell a
 * marker from its callout.
 */
package com.mivaro.mobile.mp.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.map.helper.AMapLocationManager;
import com.mivaro.mobile.mp.map.model.CircleModel;
import com.mivaro.mobile.mp.map.model.MarkerModel;
import com.mivaro.mobile.mp.map.model.PolylineModel;
import com.mivaro.mobile.mp.map.model.SMapModel;
import com.mivaro.mobile.mp.map.view.MarkerView;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * map控件
 */
public class MapViewManager extends SBaseSimpleViewManager<MapView> implements LifecycleEventListener,PermissionListener {

    /**
     * Name under which React Native registers this manager; the JavaScript side must use this
     * exact string.
     */
    private static final String REACT_CLASS = "SMPMapView";

    /**
     * Application context, used for the current activity, permission requests and the location
     * manager; each view gets its own ThemedReactContext instead.
     */
    private ReactApplicationContext reactContext;
    /**
     * Pending permission handler, set just before each location permission request and run by
     * onRequestPermissionsResult; a newer request replaces it.
     */
    private Callback mCallback;
    /**
     * Every MapView created here and not yet dropped or destroyed; built lazily by addMapView and
     * set back to null by onHostDestroy.
     */
    private List<MapView> mapViews;
    /**
     * Links each added overlay Marker to its MarkerObject so the click listener can recover the
     * model; entries are added on every update, including for callouts and for icons loaded later.
     */
    private Map<Marker,MarkerObject> markerObjectMap  = new HashMap<>();
    public MapViewManager(ReactApplicationContext context) {
        super();
        this.reactContext = context;
        // Registering as a lifecycle listener lets onHostResume, onHostPause and onHostDestroy
        // forward activity events to all tracked maps.
        context.addLifecycleEventListener(this);

    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MapView createViewInstance(ThemedReactContext context) {
        MapView mapView  = new MapView(context);
        mapView.getMap().getUiSettings().setZoomGesturesEnabled(true);
        // Every prop setter, onAfterUpdateTransaction and getMapViewWithId cast this tag back to
        // SMapModel, so it must be set before any prop arrives.
        mapView.setTag(new SMapModel());
        addMapView(mapView);

        return mapView;
    }

    /**
     * Stores the id prop that getMapViewWithId matches against.
     */
    @ReactProp(name = "id")
    public void setLongitude(MapView mapView, String markerId) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setId(markerId);
    }

    @ReactProp(name = "longitude")
    public void setLongitude(MapView mapView, double longitude) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setLongitude(longitude);
    }

    @ReactProp(name = "latitude")
    public void setLatitude(MapView mapView, double latitude) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setLatitude(latitude);
    }

    /**
     * When the prop is absent the scale is 16, which becomes the zoom level passed to
     * newLatLngZoom.
     */
    @ReactProp(name = "scale", defaultInt = 16)
    public void setScale(MapView mapView, int scale) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setScale(scale);
    }

    /**
     * This and the setters below only pass raw JavaScript arrays to the model, which parses them;
     * nothing is drawn until onAfterUpdateTransaction.
     */
    @ReactProp(name = "markers")
    public void setMarkers(MapView mapView, ReadableArray markers) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setMarkers(markers);
    }

    @ReactProp(name = "polyline")
    public void setPolyline(MapView mapView, ReadableArray polylineArray) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setPolyline(polylineArray);
    }

    @ReactProp(name = "circles")
    public void setCircles(MapView mapView, ReadableArray circlesArray) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setCircles(circlesArray);
    }

    @ReactProp(name = "controls")
    public void setControls(MapView mapView, ReadableArray controlsArray) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setControls(controlsArray);
    }

    @ReactProp(name = "includePoints")
    public void setIncludePoints(MapView mapView, ReadableArray pointsArray) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setIncludePoints(pointsArray);
    }
    @ReactProp(name = "showLocation")
    public void setShowLocation(MapView mapView, boolean isLocation) {
        SMapModel mapModel = (SMapModel)mapView.getTag();
        mapModel.setShowLocation(isLocation);
    }

    /**
     * Runs after React applies a batch of props, so the whole map is rebuilt from the model once
     * per batch rather than once per prop.
     */
    @Override
    protected void onAfterUpdateTransaction(MapView mapView) {
        final SMapModel mapModel = (SMapModel)mapView.getTag();
        final BaiduMap aMap = mapView.getMap();

        ReactContext context = (ReactContext) mapView.getContext();

        aMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Overlays from the previous update are removed before the model is applied again.
        aMap.clear();
        // The camera first moves to the model's centre at the given zoom; if includePoints is set,
        // the bounds animation further down replaces this move.
        aMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(mapModel.getLatitude(),mapModel.getLongitude()), mapModel.getScale()));

        if (mapModel.getMarkers() != null) {
            // Maps marker id to the Marker drawn for it; markers without an id are left out, and
            // for a duplicate id the marker added last wins.
            final Map<Double, Marker> markerMap = new HashMap<>();
            for (final MarkerModel markerModel : mapModel.getMarkers()) {
                final Double markerId = markerModel.getId();
                Marker markerCallout = null;
                //新建callout
                if (markerModel.getCallout() != null) {
                    // A callout is its own Marker, drawn from a MarkerView fed an object flagged
                    // as not a marker; it is created before the main marker so the main marker's
                    // object can point to it.
                    MarkerObject calloutObject = new MarkerObject();
                    calloutObject.setMarker(false);
                    calloutObject.setMarkerModel(markerModel);
                    MarkerView markerView = new MarkerView(context);
                    markerView.setData(calloutObject);
                    markerCallout = (Marker) aMap.addOverlay(markerModel.options().icon(BitmapDescriptorFactory.fromView(markerView)));
                    markerObjectMap.put(markerCallout,calloutObject);
                    // Callouts shown by click start hidden and are toggled in onMarkerClick.
                    if (markerModel.getCallout().isByClickDisplay()) {
                        markerCallout.setVisible(false);
                    }
                }

                MarkerObject markerObject = new MarkerObject();
                markerObject.setMarker(true);
                markerObject.setMarkerModel(markerModel);
                markerObject.setCallout(markerCallout);
                // Icon paths starting with http are loaded by Glide, and the marker is added only
                // when the image arrives; any other path, or none, is drawn at once in the else
                // branch.
                if (!TextUtils.isEmpty(markerModel.getIconPath()) && markerModel.getIconPath().startsWith("http")) {
                    //异步获取
                    if (SMPContext.isActivityRunning(reactContext.getCurrentActivity())) {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(markerModel.getIconPath());
                        final MarkerObject finalMarkerObject = markerObject;
                        requestBuilder.into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                MarkerView markerMark = new MarkerView(context);
                                markerMark.setData(finalMarkerObject);
                                markerMark.getMarker().setImageDrawable(resource);
                                // Runs after setMarkerMap below has already stored markerMap, so
                                // this entry reaches the model later through the same map
                                // instance.
                                Marker markerNew = (Marker) aMap.addOverlay(markerModel.options().icon(BitmapDescriptorFactory.fromView(markerMark)));
                                markerObjectMap.put(markerNew,finalMarkerObject);
                                if (markerId != null) {
                                    markerMap.put(markerId, markerNew);
                                }
                            }
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // On failure no marker overlay is added, though a callout made
                                // above stays on the map.
                                super.onLoadFailed(errorDrawable);
                            }
                        });
                    }
                } else {
                    MarkerView markerMark = new MarkerView(context);
                    markerMark.setData(markerObject);
                    Marker markerNew = (Marker) aMap.addOverlay(markerModel.options().icon(BitmapDescriptorFactory.fromView(markerMark)));
                    markerObjectMap.put(markerNew,markerObject);
                    if (markerId != null) {
                        markerMap.put(markerId, markerNew);
                    }
                }

                // A label is a separate text overlay placed at the marker's coordinates,
                // independent of the icon and callout.
                if (markerModel.getLabel() != null) {
                    TextOptions textOptions = markerModel.getLabel().options();
                    textOptions.position(new LatLng(markerModel.getLatitude(), markerModel.getLongitude()));
                    aMap.addOverlay(textOptions);
                }
            }
            mapModel.setMarkerMap(markerMap);
        }

        if (mapModel.getPolyline() != null) {
            for (PolylineModel polylineModel : mapModel.getPolyline()) {
                aMap.addOverlay(polylineModel.options());
            }
        }

        if (mapModel.getCircles() != null) {
            for (CircleModel circleModel : mapModel.getCircles()) {
                aMap.addOverlay(circleModel.options());
            }
        }

        if(mapModel.getIncludePoints() != null) {
            // Grows the bounds to hold every include point, so the camera then shows all of them
            // at once.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : mapModel.getIncludePoints()) {
                builder = builder.include(point);
            }
            aMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 0, 0));
        }

        //显示定位
        if(mapModel.isShowLocation()){
            // Below API 23 location permission is granted at install time, so location is shown
            // directly; returning here is harmless because location is the last step.
            if(Build.VERSION.SDK_INT< 23){
                showLocation(aMap);
                return;
            }
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                showLocation(aMap);
            }else{
                // Otherwise permission is requested through the React activity with request code
                // 1000, and mCallback shows the location only if the first result is granted.
                final PermissionAwareActivity activity = SMPContext.getPermissionAwareActivity(reactContext);

                mCallback = new Callback() {

                    @Override
                    public void invoke(Object... args) {
                        // args[0] is the grantResults array passed in by
                        // onRequestPermissionsResult.
                        int[] grantedAry = (int[]) args[0];
                        if(grantedAry.length > 0 && grantedAry[0] == PackageManager.PERMISSION_GRANTED) {
                            showLocation(aMap);
                        }
                    }

                };
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000, this);
            }
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each key is the event name sent by receiveEvent below, and each registrationName is the
        // JavaScript prop that receives it.
        Map<String, Object> eventTypes = super.getExportedCustomDirectEventTypeConstants();
        eventTypes.put("markertap", MapBuilder.of("registrationName", "onBindmarkertap"));
        eventTypes.put("callouttap", MapBuilder.of("registrationName", "onBindcallouttap"));
        eventTypes.put("controltap", MapBuilder.of("registrationName", "onbindcontroltap"));
        eventTypes.put("maptap", MapBuilder.of("registrationName", "onbindtap"));
        eventTypes.put("regionchange", MapBuilder.of("registrationName", "onbindregionchange"));
        eventTypes.put("updated", MapBuilder.of("registrationName", "onbindupdated"));

        return eventTypes;
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final MapView mapView) {
        super.addEventEmitters(reactContext, mapView);

        // Events carry mapView.getId(), so React routes them to the props of this particular view.
        BaiduMap aMap = mapView.getMap();

        aMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback(){
            @Override
            public void onMapLoaded() {
                // updated fires once the map finishes loading and carries no payload.
                reactContext.<RCTEventEmitter>getJSModule(RCTEventEmitter.class).receiveEvent(mapView.getId(), "updated", null);
            }
        });

        aMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng location) {
                //点击地图时调用。
                reactContext.<RCTEventEmitter>getJSModule(RCTEventEmitter.class).receiveEvent(mapView.getId(), "maptap", null);
            }
            @Override
            public void onMapPoiClick(MapPoi poi) {
                // 暂时不做处理

            }
        });

        aMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker baiduMarker) {

                // Markers with no entry were not created here, and returning false leaves such a
                // click unconsumed.
                MarkerObject object = markerObjectMap.get(baiduMarker);
                if(object == null) {return false;}

                MarkerModel markerModel = object.getMarkerModel();
                // Tapping a main marker sends markertap with its id if present; tapping a callout
                // sends callouttap instead.
                if(object.isMarker()) { // 是marker
                    WritableMap writableMap = Arguments.createMap();
                    if (markerModel.getId() != null) {
                        writableMap.putDouble("id", markerModel.getId());
                    }
                    reactContext.<RCTEventEmitter>getJSModule(RCTEventEmitter.class).receiveEvent(mapView.getId(), "markertap", writableMap);

                    Marker markerCallout = object.getCallout(); // 获取 标注
                    // A non-null callout Marker implies the model has a callout, since one is only
                    // created in that case.
                    if (markerCallout != null && markerModel.getCallout().isByClickDisplay()) {
                        markerCallout.setVisible(!markerCallout.isVisible()); // 点击拿取设置显示 隐藏
                    }
                } else {// 是设置的callout
                    WritableMap writableMap = Arguments.createMap();
                    if (markerModel.getId() != null) {
                        writableMap.putDouble("id", markerModel.getId());
                    }
                    reactContext.<RCTEventEmitter>getJSModule(RCTEventEmitter.class).receiveEvent(mapView.getId(), "callouttap", writableMap);

                }
                // Returning true marks the click as consumed.
                return true;
            }
        });

        aMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // 地图状态改变开始
            }
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                // 地图状态改变开始
            }
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // 地图状态改变中
            }
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // regionchange is sent only when a camera move finishes, with no payload; the
                // start and in-progress callbacks do nothing.
                reactContext.<RCTEventEmitter>getJSModule(RCTEventEmitter.class).receiveEvent(mapView.getId(), "regionchange", null);
            }
        });
    }

    /**
     * The list is created lazily because onHostDestroy sets it to null and views may be created
     * again afterwards.
     */
    private void addMapView(MapView mapView) {
        if(mapViews == null) {
            mapViews = new ArrayList<>();
        }

        mapViews.add(mapView);
    }

    @Override
    public void onDropViewInstance(MapView mapView) {
        super.onDropViewInstance(mapView);
        // A view no longer in the list was already destroyed by onHostDestroy.
        if (mapViews != null && mapViews.remove(mapView)) {
            // Clears the marker listener before destroying the map, in the same order as
            // onHostDestroy.
            mapView.getMap().setOnMarkerClickListener(null);
            mapView.onDestroy();
        }
    }

    /**
     * Turns on the location layer and starts a new AMapLocationManager on every call; each fix it
     * reports moves the user's dot, using its accuracy radius, heading and coordinates.
     */
    private void showLocation(final BaiduMap aMap) {
        aMap.setMyLocationEnabled(true);// 开启定位图层
        new AMapLocationManager(reactContext.getApplicationContext()).startLocation(new AMapLocationManager.OnLocationCallBack() {
            @Override
            public void onLocationCallBack(BDLocation aMapLocation) {
                if (aMapLocation != null && aMap != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(aMapLocation.getRadius())
                            .direction(aMapLocation.getDirection()).latitude(aMapLocation.getLatitude())
                            .longitude(aMapLocation.getLongitude()).build();

                    aMap.setMyLocationData(locData);
                }
            }
        });
    }

    @Override
    public void onHostResume() {
        // Forwards the host's resume to every tracked map so the native map resumes with the
        // screen.
        if(mapViews != null) {
            for (MapView mapView : mapViews) {
                mapView.onResume();
            }
        }
    }

    @Override
    public void onHostPause() {
        // Forwards the host's pause to every tracked map.
        if (mapViews != null) {
            for (MapView mapView : mapViews) {
                mapView.onPause();
            }
        }
    }

    @Override
    public void onHostDestroy() {
        //回收所有页面的资源

        if(mapViews != null) {
            // Destroys every tracked map and drops the list, so a later onDropViewInstance finds
            // nothing to remove and does not destroy a map twice.
            for (MapView mapView : mapViews) {
                mapView.getMap().setOnMarkerClickListener(null);
                mapView.onDestroy();
            }
            mapViews.clear();
            mapViews = null;
        }
    }

    public MapView getMapViewWithId(String mapId) {
        MapView mapViewWithId = null;

        // Linear search on the id prop that returns the first match, or null when no view has that
        // id; mapId must not be null, since equals is called on it.
        if(mapViews != null && !mapViews.isEmpty()) {
            for (MapView mapView : mapViews) {
                SMapModel mapModel = (SMapModel)mapView.getTag();
                if(mapId.equals(mapModel.getId())) {
                    mapViewWithId = mapView;
                    break;
                }
            }
        }

        return mapViewWithId;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results to the callback stored by the last location request; the request code
        // is not checked.
        mCallback.invoke(grantResults, SMPContext.getPermissionAwareActivity(reactContext));

        return true;      // 返回已处理定位
    }

}
