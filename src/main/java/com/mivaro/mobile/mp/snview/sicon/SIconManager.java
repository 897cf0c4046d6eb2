/*
 * Exposes SIcon to React Native under the name SMPIcon and maps the type and color props onto the
 * view's setters. Each new view gets a tag object and is made clickable. After each batch of prop
 * updates the view is invalidated, so the stored type and colour are drawn.
 */
package com.mivaro.mobile.mp.snview.sicon;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;

import javax.annotation.Nullable;

/**
 * 图标
 */
public class SIconManager extends SBaseSimpleViewManager<SIcon> {

    private static final String REACT_CLASS = "SMPIcon";

    @Override
    protected SIcon createViewInstance(ThemedReactContext reactContext) {
        SIcon sIcon = new SIcon(reactContext);
        sIcon.setTag(new SIconProps());
        sIcon.setClickable(true);
        return sIcon;
    }

    @ReactProp(name = "type")
    public void setType(SIcon sIcon, @Nullable String type) {
        sIcon.setIconType(type);
    }

    @ReactProp(name = "color", customType = "Color")
    public void setColor(SIcon sIcon, Integer color) {
        sIcon.setColor(color);
    }

    @Override
    protected void onAfterUpdateTransaction(SIcon sIcon) {
        super.onAfterUpdateTransaction(sIcon);
        // The setters only store values, so without this call a prop change would not show until
        // some other redraw.
        sIcon.invalidate();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
