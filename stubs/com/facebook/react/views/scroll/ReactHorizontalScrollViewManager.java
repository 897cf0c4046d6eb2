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

public class ReactHorizontalScrollViewManager extends ViewGroupManager<ReactHorizontalScrollView> {
    private static final int[] SPACING_TYPES = {
            Spacing.ALL, Spacing.LEFT, Spacing.RIGHT, Spacing.TOP, Spacing.BOTTOM, Spacing.START, Spacing.END,
    };
    private final FpsListener mFpsListener;

    public ReactHorizontalScrollViewManager() {
        this(null);
    }

    public ReactHorizontalScrollViewManager(FpsListener fpsListener) {
        mFpsListener = fpsListener;
    }

    @Override
    public String getName() {
        return "AndroidHorizontalScrollView";
    }

    @Override
    public ReactHorizontalScrollView createViewInstance(ThemedReactContext context) {
        return new ReactHorizontalScrollView(context, mFpsListener);
    }

    @ReactProp(name = "showsHorizontalScrollIndicator")
    public void setShowsHorizontalScrollIndicator(ReactHorizontalScrollView view, boolean value) {
        view.setHorizontalScrollBarEnabled(value);
    }

    @ReactProp(name = "borderRadius")
    public void setBorderRadius(ReactHorizontalScrollView view, float borderRadius) {
        view.setBorderRadius(PixelUtil.toPixelFromDIP(borderRadius));
    }

    @ReactPropGroup(names = {"borderWidth", "borderLeftWidth", "borderRightWidth", "borderTopWidth",
            "borderBottomWidth", "borderStartWidth", "borderEndWidth"})
    public void setBorderWidth(ReactHorizontalScrollView view, int index, float width) {
        view.setBorderWidth(SPACING_TYPES[index], PixelUtil.toPixelFromDIP(width));
    }

    @ReactPropGroup(customType = "Color", names = {"borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor", "borderStartColor", "borderEndColor"})
    public void setBorderColor(ReactHorizontalScrollView view, int index, Integer color) {
        float rgb = color == null ? Float.NaN : (float) (color & 0x00FFFFFF);
        float alpha = color == null ? Float.NaN : (float) (color >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return ReactScrollViewCommandHelper.getCommandsMap();
    }

    @Override
    public void receiveCommand(final ReactHorizontalScrollView view, int commandId, ReadableArray args) {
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
                int right = view.getChildCount() > 0 ? view.getChildAt(0).getWidth() + view.getPaddingRight() : 0;
                int x = Math.max(0, right - view.getWidth());
                if (animated) {
                    view.smoothScrollTo(x, view.getScrollY());
                } else {
                    view.scrollTo(x, view.getScrollY());
                }
            }
        }, commandId, args);
    }
}
