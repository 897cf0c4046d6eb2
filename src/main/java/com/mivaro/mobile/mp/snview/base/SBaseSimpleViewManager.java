package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Base manager for the runtime's views without children. As in SBaseViewGroupManager, the name,
 * dataSet, event names and tag name go into the view's SBaseViewTag; a view without one ignores
 * them.
 */
public abstract class SBaseSimpleViewManager<T extends View> extends SimpleViewManager<T> {

    /** Main-looper handler for the long clicks SEventClickHelper posts. */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @ReactProp(name = "name")
    public void setViewNameTag(View view, @Nullable String name) {
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setNameTag(name);
        }
    }

    @ReactProp(name = "dataSet")
    public void setdataSet(View view, @Nullable ReadableMap dataSet) {
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setDataSet(dataSet);
        }
    }

    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, @Nullable ReadableArray jsEventNames) {
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setEventList(jsEventNames);
        }
    }

    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setTagName(tagName);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return SEventContants.getEventsMapBuilder().build();
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
        super.addEventEmitters(reactContext, view);
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setEventListener(new SEventClickHelper.SEventListener(view));
        }
        SEventClickHelper.setLongClick(mHandler, view);
    }
}
