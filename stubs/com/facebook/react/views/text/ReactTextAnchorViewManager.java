/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.text;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

/** The text properties of a text-like view manager. */
public abstract class ReactTextAnchorViewManager<T extends View, C extends ReactBaseTextShadowNode> extends BaseViewManager<T, C> {
    private static final int[] SPACING_TYPES = {
            Spacing.ALL, Spacing.LEFT, Spacing.RIGHT, Spacing.TOP, Spacing.BOTTOM, Spacing.START, Spacing.END,
    };

    @ReactProp(name = "numberOfLines", defaultInt = Integer.MAX_VALUE)
    public void setNumberOfLines(ReactTextView view, int numberOfLines) {
        view.setMaxLines(numberOfLines);
    }

    @ReactProp(name = "selectable")
    public void setSelectable(ReactTextView view, boolean isSelectable) {
        view.setTextIsSelectable(isSelectable);
    }

    @ReactProp(name = "borderRadius")
    public void setBorderRadius(ReactTextView view, float borderRadius) {
        view.setBorderRadius(PixelUtil.toPixelFromDIP(borderRadius));
    }

    @ReactPropGroup(names = {"borderWidth", "borderLeftWidth", "borderRightWidth", "borderTopWidth",
            "borderBottomWidth", "borderStartWidth", "borderEndWidth"})
    public void setBorderWidth(ReactTextView view, int index, float width) {
        view.setBorderWidth(SPACING_TYPES[index], PixelUtil.toPixelFromDIP(width));
    }

    @ReactPropGroup(customType = "Color", names = {"borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor", "borderStartColor", "borderEndColor"})
    public void setBorderColor(ReactTextView view, int index, Integer color) {
        float rgb = color == null ? Float.NaN : (float) (color & 0x00FFFFFF);
        float alpha = color == null ? Float.NaN : (float) (color >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }
}
