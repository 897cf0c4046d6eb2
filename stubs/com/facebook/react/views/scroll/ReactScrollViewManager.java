/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.scroll;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.util.Map;

public class ReactScrollViewManager extends ViewGroupManager<ReactScrollView> {
    private static final int[] SPACING_TYPES = {
            Spacing.ALL, Spacing.LEFT, Spacing.RIGHT, Spacing.TOP, Spacing.BOTTOM, Spacing.START, Spacing.END,
    };
    private final FpsListener mFpsListener;

    public ReactScrollViewManager() {
        this(null);
    }

    public ReactScrollViewManager(FpsListener fpsListener) {
        mFpsListener = fpsListener;
    }

    @Override
    public String getName() {
        return "RCTScrollView";
    }

    @Override
    public ReactScrollView createViewInstance(ThemedReactContext context) {
        return new ReactScrollView(context, mFpsListener);
    }

    @ReactProp(name = "showsVerticalScrollIndicator")
    public void setShowsVerticalScrollIndicator(ReactScrollView view, boolean value) {
        view.setVerticalScrollBarEnabled(value);
    }

    @ReactProp(name = "borderRadius")
    public void setBorderRadius(ReactScrollView view, float borderRadius) {
        view.setBorderRadius(PixelUtil.toPixelFromDIP(borderRadius));
    }

    @ReactPropGroup(names = {"borderWidth", "borderLeftWidth", "borderRightWidth", "borderTopWidth",
            "borderBottomWidth", "borderStartWidth", "borderEndWidth"})
    public void setBorderWidth(ReactScrollView view, int index, float width) {
        view.setBorderWidth(SPACING_TYPES[index], PixelUtil.toPixelFromDIP(width));
    }

    @ReactPropGroup(customType = "Color", names = {"borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor", "borderStartColor", "borderEndColor"})
    public void setBorderColor(ReactScrollView view, int index, Integer color) {
        float rgb = color == null ? Float.NaN : (float) (color & 0x00FFFFFF);
        float alpha = color == null ? Float.NaN : (float) (color >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return ReactScrollViewCommandHelper.getCommandsMap();
    }

    @Override
    public void receiveCommand(final ReactScrollView view, int commandId, ReadableArray args) {
        ReactScrollViewCommandHelper.receiveCommand(new ReactScrollViewCommandHelper.Scroller() {
            @Override
            public void scrollTo(int x, int y, boolean animated) {
                if (animated) {
                    view.smoothScrollTo(x, y);
                } else {
                    view.scrollTo(x, y);
                }
            }

            @Override
            public void scrollToEnd(boolean animated) {
                int bottom = view.getChildCount() > 0 ? view.getChildAt(0).getHeight() + view.getPaddingBottom() : 0;
                int y = Math.max(0, bottom - view.getHeight());
                if (animated) {
                    view.smoothScrollTo(view.getScrollX(), y);
                } else {
                    view.scrollTo(view.getScrollX(), y);
                }
            }
        }, commandId, args);
    }
}
