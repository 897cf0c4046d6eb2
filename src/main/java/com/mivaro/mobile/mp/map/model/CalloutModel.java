/*
 * Holds the callout bubble settings for a marker, read from a React Native ReadableMap, and can be
 * passed through a Parcel. Keys missing from the map leave their field null. Only the five String
 * fields travel through a Parcel, so fontSize, borderRadius and padding are null on an instance
 * rebuilt from one.
 */
package com.mivaro.mobile.mp.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.react.bridge.ReadableMap;

public class CalloutModel implements Parcelable {
    private String content;
    private String color;
    private Integer fontSize;
    private Integer borderRadius;
    private String bgColor;
    private Integer padding;
    private String textAlign;
    private String display;//ALWAYS | BYCLICK 表示常显或点击显示

    /**
     * Each key is read only when present, so absent keys keep null; the map itself must not be
     * null, since hasKey is called on it.
     */
    public CalloutModel(ReadableMap map) {
        if (map.hasKey("content"))
            this.content = map.getString("content");
        if (map.hasKey("color"))
            this.color = map.getString("color");
        if (map.hasKey("fontSize"))
            this.fontSize = map.getInt("fontSize");
        if (map.hasKey("borderRadius"))
            this.borderRadius = map.getInt("borderRadius");
        if (map.hasKey("bgColor"))
            this.bgColor = map.getString("bgColor");
        if (map.hasKey("padding"))
            this.padding = map.getInt("padding");
        if (map.hasKey("display"))
            this.display = map.getString("display");
        if (map.hasKey("textAlign"))
            this.textAlign = map.getString("textAlign");
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing the order in only
     * one of the two methods would shuffle the fields.
     */
    protected CalloutModel(Parcel in) {
        content = in.readString();
        color = in.readString();
        bgColor = in.readString();
        display = in.readString();
        textAlign = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(color);
        dest.writeString(bgColor);
        dest.writeString(display);
        dest.writeString(textAlign);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CalloutModel> CREATOR = new Creator<CalloutModel>() {
        @Override
        public CalloutModel createFromParcel(Parcel in) {
            return new CalloutModel(in);
        }

        @Override
        public CalloutModel[] newArray(int size) {
            return new CalloutModel[size];
        }
    };

    public String getContent() { return content; }

    public String getColor() { return color; }

    public Integer getFontSize() { return fontSize; }

    public Integer getBorderRadius() { return borderRadius; }

    public String getBgColor() { return bgColor; }

    public Integer getPadding() { return padding; }

    public String getDisplay() { return display; }

    public String getTextAlign() { return textAlign; }

    /**
     * Compares case-sensitively, so a null display or a lower-case "always" yields false; a
     * display that is neither value makes both checks false.
     */
    public boolean isAlwaysDisplay() {
        return "ALWAYS".equals(display);
    }

    public boolean isByClickDisplay() { return "BYCLICK".equals(display); }
}
