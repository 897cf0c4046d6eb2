/*
 * Bridges a native progress bar view to React. Each prop setter only copies its value into the
 * view. onAfterUpdateTransaction then calls refresh once per prop batch, so the view redraws with
 * every changed prop already applied, whatever order the props arrived in.
 */
package com.mivaro.mobile.mp.snview.sprogress.manager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.sprogress.view.SProgress;

/**
 * SProgressManager
 */
public class SProgressManager extends SBaseViewGroupManager<SProgress> {


    @Override
    protected SProgress createViewInstance(ThemedReactContext reactContext) {
        SProgress sProgress = new SProgress(reactContext);
        sProgress.setTag(new SBaseViewTag());
        return sProgress;
    }


    @ReactProp(name = "showInfo", defaultBoolean = false)
    public void setShowInfo(SProgress view, boolean showInfo) {
        view.setShowInfo(showInfo);
    }


    @ReactProp(name = "percent")
    public void setPercent(SProgress view, float percent) {
        view.setPercent(percent);
    }


    /**
     * The integer is handed on unconverted; the view uses it as the bar's layout height in pixels.
     */
    @ReactProp(name = "strokeWidth")
    public void setStrokeWidth(SProgress view, int strokeWidth) {
        view.setStrokeWidth(strokeWidth);
    }


    /**
     * With customType Color, React delivers the parsed color as an Integer, or null when unset; a
     * null color makes the view use its default for that layer.
     */
    @ReactProp(name = "activeColor", customType = "Color")
    public void setActiveColor(SProgress view, Integer activeColor) {
        view.setActiveColor(activeColor);
    }


    @ReactProp(name = "progressBackgroundColor", customType = "Color")
    public void setBackgroundColor(SProgress view, Integer backgroundColor) {
        view.setBackgroundColor(backgroundColor);
    }


    @ReactProp(name = "active")
    public void setActive(SProgress view, boolean active) {
        view.setActive(active);
    }


    @ReactProp(name = "activeMode")
    public void setActiveMode(SProgress view, String activeMode) {
        view.setActiveMode(activeMode);
    }


    @Override
    protected void onAfterUpdateTransaction(SProgress view) {
        super.onAfterUpdateTransaction(view);
        view.refresh();
    }


    @Override
    public String getName() {
        return "SMPProgress";
    }


}
