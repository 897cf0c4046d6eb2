/*
 * Holds, for each overlay Marker added to the map, the model it came from and whether it is the
 * main marker or its callout; a main marker also keeps its callout Marker so a tap can toggle it.
 */
package com.mivaro.mobile.mp.map;

import com.baidu.mapapi.map.Marker;
import com.mivaro.mobile.mp.map.model.MarkerModel;

public class MarkerObject {
    private  boolean isMarker;//是marker还是callout
    /**
     * Null for callout objects and for markers without a callout.
     */
    private Marker callout; // 对应marker的callout
    private MarkerModel markerModel; // 对应模型

    public void setMarker(boolean marker) {
        isMarker = marker;
    }

    public Marker getCallout() {
        return callout;
    }

    public void setCallout(Marker callout) {
        this.callout = callout;
    }

    public boolean isMarker() {
        return isMarker;
    }

    public MarkerModel getMarkerModel() {
        return markerModel;
    }

    public void setMarkerModel(MarkerModel markerModel) {
        this.markerModel = markerModel;
    }
}
