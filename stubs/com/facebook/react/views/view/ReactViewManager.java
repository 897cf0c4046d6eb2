/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.view;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

public class ReactViewManager extends ViewGroupManager<ReactViewGroup> {
    private static final int[] SPACING_TYPES = {
            Spacing.ALL, Spacing.LEFT, Spacing.RIGHT, Spacing.TOP, Spacing.BOTTOM, Spacing.START, Spacing.END,
    };

    @Override
    public String getName() {
        return "RCTView";
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext context) {
        return new ReactViewGroup(context);
    }

    @ReactProp(name = "borderRadius")
    public void setBorderRadius(ReactViewGroup view, float borderRadius) {
        view.setBorderRadius(PixelUtil.toPixelFromDIP(borderRadius));
    }

    @ReactPropGroup(names = {"borderWidth", "borderLeftWidth", "borderRightWidth", "borderTopWidth",
            "borderBottomWidth", "borderStartWidth", "borderEndWidth"})
    public void setBorderWidth(ReactViewGroup view, int index, float width) {
        view.setBorderWidth(SPACING_TYPES[index], PixelUtil.toPixelFromDIP(width));
    }

    @ReactPropGroup(customType = "Color", names = {"borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor", "borderStartColor", "borderEndColor"})
    public void setBorderColor(ReactViewGroup view, int index, Integer color) {
        float rgb = color == null ? Float.NaN : (float) (color & 0x00FFFFFF);
        float alpha = color == null ? Float.NaN : (float) (color >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }
}
