/*
 * Reads a circle overlay's center, radius and colors from a ReadableMap and turns them into Baidu
 * CircleOptions. Missing coordinates and radius default to 0, while the color and stroke fields
 * stay null.
 */
package com.mivaro.mobile.mp.map.model;

import android.graphics.Color;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.util.SMPLog;

public class CircleModel {
    private double latitude;
    private double longitude;
    private int radius;
    private String color;//描边的颜色
    private Integer strokeWidth;//描边的宽度
    private String fillColor;//填充颜色

    public CircleModel(ReadableMap readableMap) {
        if (readableMap.hasKey("latitude")) this.latitude = readableMap.getDouble("latitude");
        if (readableMap.hasKey("longitude")) this.longitude = readableMap.getDouble("longitude");
        if (readableMap.hasKey("color")) this.color = readableMap.getString("color");
        if (readableMap.hasKey("fillColor")) this.fillColor = readableMap.getString("fillColor");
        if (readableMap.hasKey("radius")) this.radius = readableMap.getInt("radius");
        if (readableMap.hasKey("strokeWidth")) this.strokeWidth = readableMap.getInt("strokeWidth");
    }

    /**
     * Center and radius are always set. The fill is applied only when fillColor exists, and the
     * stroke only when both color and strokeWidth exist. Fill and stroke share one try block, so
     * an unparseable fillColor is logged and also skips the stroke, yet the options are still
     * returned.
     */
    public CircleOptions options() {
        CircleOptions circleOptions = new CircleOptions().center(new LatLng(latitude, longitude)).radius(radius);
        try {
            if (fillColor != null) {
                circleOptions.fillColor(Color.parseColor(fillColor));
            }
            if (color != null && strokeWidth != null) {
                circleOptions.stroke(new Stroke(strokeWidth, Color.parseColor(color)));
            }
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
        return circleOptions;
    }
}
