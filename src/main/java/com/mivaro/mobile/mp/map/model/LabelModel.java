/*
 * Holds a text label's content and styling read from a ReadableMap and builds Baidu TextOptions
 * from them. Absent keys leave their field null. options applies only the content, color, font
 * size, anchor position, background color and alignment; the border, radius and padding values are
 * available only through the getters.
 */
package com.mivaro.mobile.mp.map.model;

import android.graphics.Color;

import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableMap;

public class LabelModel {
    private String content;//文本
    private String color;//字体颜色
    private Integer fontSize;//字体大小
    private Double anchorX;
    private Double anchorY;
    private Integer borderWidth;
    private String borderColor;//边框颜色
    private Integer borderRadius;
    private String bgColor;//文字背景颜色
    private Integer padding;
    private String textAlign;//文本对齐方式。可选值包括 left, right, center

    public LabelModel(ReadableMap readableMap) {
        if (readableMap.hasKey("content"))
            this.content = readableMap.getString("content");
        if (readableMap.hasKey("color"))
            this.color = readableMap.getString("color");
        if (readableMap.hasKey("fontSize"))
            this.fontSize = readableMap.getInt("fontSize");
        if (readableMap.hasKey("anchorX"))
            this.anchorX = readableMap.getDouble("anchorX");
        if (readableMap.hasKey("anchorY"))
            this.anchorY = readableMap.getDouble("anchorY");
        if (readableMap.hasKey("borderWidth"))
            this.borderWidth = readableMap.getInt("borderWidth");
        if (readableMap.hasKey("borderColor"))
            this.borderColor = readableMap.getString("borderColor");
        if (readableMap.hasKey("borderRadius"))
            this.borderRadius = readableMap.getInt("borderRadius");
        if (readableMap.hasKey("bgColor"))
            this.bgColor = readableMap.getString("bgColor");
        if (readableMap.hasKey("padding"))
            this.padding = readableMap.getInt("padding");
        if (readableMap.hasKey("textAlign"))
            this.textAlign = readableMap.getString("textAlign");
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    /**
     * This and the other int and double getters unbox the stored wrapper, so they throw
     * NullPointerException when the key was absent from the map.
     */
    public int getFontSize() {
        return fontSize;
    }

    public double getAnchorX() {
        return anchorX;
    }

    public double getAnchorY() {
        return anchorY;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getPadding() {
        return padding;
    }

    public String getTextAlign() {
        return textAlign;
    }

    private float StringToFloat(String num) {
        try {
            return Float.valueOf(num);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Each setting is applied only when its field is non-null, so an empty map yields bare
     * TextOptions. Color strings go through Color.parseColor with no catch, so an unrecognised
     * color throws out of this method.
     */
    public TextOptions options() {
        TextOptions options = new TextOptions();
        if (null != content) {
            options.text(content);
        }
        if (null != color) {
            options.fontColor(Color.parseColor(color));
        }
        if (null != fontSize) {
            options.fontSize(fontSize);
        }
        // A position is set only when both anchor values are present; anchorX is passed as the
        // first LatLng argument and anchorY as the second.
        if (null != anchorX && null != anchorY)
            options.position(new LatLng(anchorX, anchorY));
        if (null != bgColor) {
            options.bgColor(Color.parseColor(bgColor));
        }
        // 水平对齐：1 左，2 右，4 居中；垂直方向 32 居中
        if (null != this.textAlign) {
            if ("left".equals(this.textAlign)) {
                options.align(1, 32);
            } else if ("right".equals(this.textAlign)) {
                options.align(2, 32);
            } else if ("center".equals(this.textAlign)) {
                options.align(4, 32);
            }
        }
        return options;
    }
}
