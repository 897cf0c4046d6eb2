/*
 * Describes one map marker read from a ReadableMap, with a nested CalloutModel and LabelModel, and
 * turns its position and appearance into Baidu MarkerOptions. It also implements Parcelable. The
 * Parcel carries only latitude, longitude, title, iconPath, callout and anchor, so id, rotate,
 * alpha, width, height and label are null after a round trip. options uses only position, title,
 * rotate, alpha and anchor; iconPath, size, callout and label are exposed only through getters.
 */
package com.mivaro.mobile.mp.map.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.mivaro.mobile.mp.util.NumberUtil;

public class MarkerModel implements Parcelable {

    private Double id;

    private double latitude;

    private double longitude;

    private String title;

    private String iconPath;

    private Integer rotate;

    private Float alpha;

    private Integer width;

    private Integer height;

    private CalloutModel callout;

    private LabelModel label;

    private PointF anchor;

    /**
     * The field order must mirror writeToParcel exactly; the callout is rebuilt through
     * CalloutModel.CREATOR and the anchor as a PointF.
     */
    protected MarkerModel(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        title = in.readString();
        iconPath = in.readString();
        callout = in.readParcelable(CalloutModel.class.getClassLoader());
        anchor = in.readParcelable(PointF.class.getClassLoader());
    }

    public static final Creator<MarkerModel> CREATOR = new Creator<MarkerModel>() {
        @Override
        public MarkerModel createFromParcel(Parcel in) {
            return new MarkerModel(in);
        }

        @Override
        public MarkerModel[] newArray(int size) {
            return new MarkerModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(iconPath);
        dest.writeParcelable(callout, flags);
        dest.writeParcelable(anchor, flags);
    }

    public MarkerModel(ReadableMap readableMap) {
        if (readableMap.hasKey("id"))
            this.id = readableMap.getDouble("id");
        if (readableMap.hasKey("latitude"))
            this.latitude = readableMap.getDouble("latitude");
        if (readableMap.hasKey("longitude"))
            this.longitude = readableMap.getDouble("longitude");
        if (readableMap.hasKey("title"))
            this.title = readableMap.getString("title");
        if (readableMap.hasKey("iconPath"))
            this.iconPath = readableMap.getString("iconPath");
        if (readableMap.hasKey("rotate"))
            this.rotate = readableMap.getInt("rotate");
        // alpha is read as a string and parsed, so "0.5" gives 0.5f, while text that is not a
        // number gives 0.
        if (readableMap.hasKey("alpha"))
            this.alpha = StringToFloat(readableMap.getString("alpha"));
        // Sizes are converted from density-independent units to pixels: 20 on a density of 3
        // becomes 60.0 before NumberUtil.floatToInt.
        if (readableMap.hasKey("width"))
            this.width = NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(readableMap.getInt("width")));
        if (readableMap.hasKey("height")) {
            this.height = NumberUtil.floatToInt(PixelUtil.toPixelFromDIP(readableMap.getInt("height")));
        }
        if (readableMap.hasKey("callout"))
            this.callout = new CalloutModel(readableMap.getMap("callout"));
        if (readableMap.hasKey("label"))
            this.label = new LabelModel(readableMap.getMap("label"));
        // The anchor map must contain x and y as strings. Each is parsed with StringToFloat, so
        // "0.5" and "1" give the point (0.5, 1.0).
        if (readableMap.hasKey("anchor")) {
            ReadableMap anchor = readableMap.getMap("anchor");
            this.anchor = new PointF(StringToFloat(anchor.getString("x")), StringToFloat(anchor.getString("y")));
        }
    }

    public Double getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public Integer getRotate() {
        return rotate;
    }

    public Float getAlpha() {
        return alpha;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public CalloutModel getCallout() {
        return callout;
    }

    public LabelModel getLabel() {
        return label;
    }

    public PointF getAnchor() {
        return anchor;
    }

    /**
     * Returns 0 when the string is not a valid number, so a bad value becomes 0 rather than
     * failing construction.
     */
    private float StringToFloat(String num) {
        try {
            return Float.valueOf(num);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public MarkerOptions options() {
        MarkerOptions markerOptions = new MarkerOptions();
        // The position is always set and defaults to (0, 0) when the map had no coordinates; the
        // other settings apply only when non-null.
        markerOptions.position(new LatLng(latitude, longitude));
        if (null != this.title) {
            markerOptions.title(this.title);
        }
        if (null != this.rotate) {
            markerOptions.rotate((float) this.rotate);
        }
        if (null != this.alpha) {
            markerOptions.alpha(this.alpha);
        }
        if (null != this.anchor) {
            markerOptions.anchor(this.anchor.x,this.anchor.y);
        }
        return markerOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
