/*
 * Holds the properties of one map view as the React Native bridge hands them over: a center point,
 * a zoom level, whether to show the device location, and lists of markers, polylines, circles,
 * controls and points to keep in view. Each list setter takes a ReadableArray and turns every
 * non-null element into a model object, in index order, replacing the earlier list. A null or
 * empty array returns early and leaves whatever list was there before. The getters return the
 * stored lists themselves, so callers see null until a non-empty array has been set.
 */
package com.mivaro.mobile.mp.map.model;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：地图model
 */

public class SMapModel extends SBaseViewTag {

    private String id;

    private double longitude;//中心经度

    private double latitude;//中心纬度

    /**
     * Boxed so an unset zoom can be told apart from a set one; it stays null until setScale runs,
     * and because that setter takes an int it never goes back to null.
     */
    private Integer scale;

    private List<MarkerModel> markers;//标记点用于在地图上显示标记的位置

    private List<PolylineModel> polyline;//路线，指定一系列坐标点，在地图上画出指定的线路。

    private List<CircleModel> circles;//圆，在地图上显示圆。

    private List<ControlModel> controls;//控件，即固定在地图上的一些内容，不随着地图移动，置于地图上层。

    private List<LatLng> includePoints;//缩放视野以包含所有给定的坐标点，在 initial-data 中无效

    private boolean showLocation;//是否显示带有方向的当前定位点（安卓）

    /**
     * Baidu Marker objects keyed by a Double; this class only stores and returns the map and puts
     * nothing into it.
     */
    private Map<Double, Marker> markerMap;

    public Map<Double, Marker> getMarkerMap() {
        return markerMap;
    }

    public void setMarkerMap(Map<Double, Marker> markerMap) {
        this.markerMap = markerMap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Falls back to 16 while no scale has been set, so a map created without one still gets a
     * concrete zoom level.
     */
    public Integer getScale() {
        return scale == null ? 16 : scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public List<MarkerModel> getMarkers() {
        return markers;
    }

    /**
     * For example an array of [A, null, B] gives a list of two MarkerModel objects built from A
     * and B, while an array holding only nulls gives an empty list rather than null.
     */
    public void setMarkers(ReadableArray markers) {
        if (markers == null) {
            return;
        }
        int count = markers.size();
        if (count == 0) {
            return;
        }
        this.markers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (markers.isNull(i)) {
                continue;
            }
            ReadableMap map = markers.getMap(i);
            MarkerModel markerModel = new MarkerModel(map);
            this.markers.add(markerModel);
        }
    }

    public List<PolylineModel> getPolyline() {
        return polyline;
    }

    /**
     * Same pattern as setMarkers: a null or empty array keeps the previous polyline list,
     * otherwise a new list holds one PolylineModel per non-null map.
     */
    public void setPolyline(ReadableArray polyline) {
        if (polyline == null) {
            return;
        }
        int count = polyline.size();
        if (count == 0) {
            return;
        }
        this.polyline = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (polyline.isNull(i)) {
                continue;
            }
            ReadableMap map = polyline.getMap(i);
            PolylineModel circleModel = new PolylineModel(map);
            this.polyline.add(circleModel);
        }
    }

    public List<CircleModel> getCircles() {
        return circles;
    }

    /**
     * Builds one CircleModel per non-null entry; null or empty input leaves the current circles
     * untouched.
     */
    public void setCircles(ReadableArray circles) {
        if (circles == null) {
            return;
        }
        int count = circles.size();
        if (count == 0) {
            return;
        }
        this.circles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (circles.isNull(i)) {
                continue;
            }
            ReadableMap map = circles.getMap(i);
            CircleModel circleModel = new CircleModel(map);
            this.circles.add(circleModel);
        }
    }

    public List<ControlModel> getControls() {
        return controls;
    }

    /**
     * Builds one ControlModel per non-null entry; null or empty input leaves the current controls
     * untouched.
     */
    public void setControls(ReadableArray controls) {
        if (controls == null) {
            return;
        }
        int count = controls.size();
        if (count == 0) {
            return;
        }
        this.controls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (controls.isNull(i)) {
                continue;
            }
            ReadableMap map = controls.getMap(i);
            ControlModel controlModel = new ControlModel(map);
            this.controls.add(controlModel);
        }
    }


    public List<LatLng> getIncludePoints() {
        return includePoints;
    }

    public void setIncludePoints(ReadableArray includePoints) {
        if (includePoints == null) {
            return;
        }
        int count = includePoints.size();
        if (count == 0) {
            return;
        }
        this.includePoints = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (includePoints.isNull(i)) {
                continue;
            }
            ReadableMap map = includePoints.getMap(i);
            // Reads the latitude and longitude keys of each element; LatLng takes latitude first,
            // so {latitude: 39.9, longitude: 116.4} becomes LatLng(39.9, 116.4).
            LatLng latLng = new LatLng(map.getDouble("latitude"), map.getDouble("longitude"));
            this.includePoints.add(latLng);
        }
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showCompass) {
        this.showLocation = showCompass;
    }
}
