/*
 * Reads a map control's id, position box, icon path and clickable flag from a ReadableMap and
 * exposes them through getters. Every field except clickable stays null when its key is absent,
 * and clickable defaults to false.
 */
package com.mivaro.mobile.mp.map.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.mivaro.mobile.mp.util.NumberUtil;

public class ControlModel {

    /**
     * Read with getDouble, so an integral id such as 3 comes back as 3.0.
     */
    private Double id;

    private Integer left;

    private Integer top;

    private Integer width;

    private Integer height;

    private String iconPath;

    private boolean clickable;

    public ControlModel(ReadableMap readableMap) {
        if (readableMap.hasKey("id"))
            this.id = readableMap.getDouble("id");

        // left and top are kept as given, while width and height are converted from
        // density-independent units to pixels. On a density of 2, a width of 24 becomes 48.0
        // before NumberUtil.floatToInt.
        if (readableMap.hasKey("position")) {
            ReadableMap position = readableMap.getMap("position");
            if (null != position) {
                if (position.hasKey("left")) {
                    this.left = position.getInt("left");
                }
                if (position.hasKey("top")) {
                    this.top = position.getInt("top");
                }
                if (position.hasKey("width")) {
                    this.width = NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(position.getInt("width")));
                }
                if (position.hasKey("height")) {
                    this.height = NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(position.getInt("height")));
                }
            }
        }
        if (readableMap.hasKey("iconPath")) {
            this.iconPath = readableMap.getString("iconPath");
        }

        if (readableMap.hasKey("clickable")) {
            this.clickable = readableMap.getBoolean("clickable");
        }
    }

    public Double getId() {
        return id;
    }

    public Integer getLeft() {
        return left;
    }

    public Integer getTop() {
        return top;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean getClickable() {
        return clickable;
    }
}
