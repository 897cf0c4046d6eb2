/*
 * Reads a polyline's points and style from a ReadableMap and builds Baidu PolylineOptions from
 * them. options applies the points plus the color, width and dotted style. The arrow and border
 * fields are exposed only through getters.
 */
package com.mivaro.mobile.mp.map.model;

import android.graphics.Color;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

public class PolylineModel {
    private List<LatLng> points;//经纬度数据
    private String color;//线的颜色
    private Integer width;//线的宽度
    private Boolean dottedLine;//是否虚线
    private Boolean arrowLine;//带箭头的线
    private String arrowIconPath;//更换箭头图标
    private String borderColor;//线的边框颜色
    private Integer borderWidth;//线的厚度

    public PolylineModel(ReadableMap readableMap) {
        // points stays null when the key is absent or the array is empty. Null entries are
        // skipped, so an array of a point, a null and a point yields two points. Each non-null
        // entry must carry latitude and longitude.
        if (readableMap.hasKey("points")) {
            ReadableArray arr = readableMap.getArray("points");
            int len = arr.size();
            if (len != 0) {
                points = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    if (!arr.isNull(i)) {
                        ReadableMap latlng = arr.getMap(i);
                        points.add(new LatLng(latlng.getDouble("latitude"), latlng.getDouble("longitude")));
                    }
                }
            }
        }
        if (readableMap.hasKey("color"))
            this.color = readableMap.getString("color");
        if (readableMap.hasKey("width"))
            this.width = readableMap.getInt("width");
        if (readableMap.hasKey("dottedLine"))
            this.dottedLine = readableMap.getBoolean("dottedLine");
        if (readableMap.hasKey("arrowLine"))
            this.arrowLine = readableMap.getBoolean("arrowLine");
        if (readableMap.hasKey("arrowIconPath"))
            this.arrowIconPath = readableMap.getString("arrowIconPath");
        if (readableMap.hasKey("borderColor"))
            this.borderColor = readableMap.getString("borderColor");
        if (readableMap.hasKey("borderWidth"))
            this.borderWidth = readableMap.getInt("borderWidth");
    }

    public List<LatLng> getPoints() { return points; }

    public String getColor() { return color; }

    public Integer getWidth() {
        return width;
    }

    public Boolean getDottedLine() {
        return dottedLine;
    }

    public Boolean getArrowLine() {
        return arrowLine;
    }

    public String getArrowIconPath() { return arrowIconPath; }

    public String getBorderColor() { return borderColor; }

    public Integer getBorderWidth() { return borderWidth; }

    public PolylineOptions options() {
        PolylineOptions options = new PolylineOptions();
        // points is passed as stored, including null when none were read.
        options.points(points);
        if (color != null) {
            // Color.parseColor is not wrapped here, so an unrecognised color throws out of
            // options.
            options.color(Color.parseColor(color));
        }
        if (null != width) {
            options.width(width);
        }

        if (null != dottedLine) {
            options.dottedLine(dottedLine);
        }
        return options;
    }
}
