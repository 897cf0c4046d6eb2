/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.uimanager;

/** Names of the view properties that JavaScript sets. */
public class ViewProps {
    public static final String BORDER_RADIUS = "borderRadius";
    public static final String BORDER_TOP_LEFT_RADIUS = "borderTopLeftRadius";
    public static final String BORDER_TOP_RIGHT_RADIUS = "borderTopRightRadius";
    public static final String BORDER_BOTTOM_LEFT_RADIUS = "borderBottomLeftRadius";
    public static final String BORDER_BOTTOM_RIGHT_RADIUS = "borderBottomRightRadius";
    public static final String BORDER_COLOR = "borderColor";
    public static final String BORDER_LEFT_COLOR = "borderLeftColor";
    public static final String BORDER_RIGHT_COLOR = "borderRightColor";
    public static final String BORDER_TOP_COLOR = "borderTopColor";
    public static final String BORDER_BOTTOM_COLOR = "borderBottomColor";
    public static final String BORDER_START_COLOR = "borderStartColor";
    public static final String BORDER_END_COLOR = "borderEndColor";
    public static final String BORDER_WIDTH = "borderWidth";
    public static final String BORDER_LEFT_WIDTH = "borderLeftWidth";
    public static final String BORDER_START_WIDTH = "borderStartWidth";
    public static final String BORDER_END_WIDTH = "borderEndWidth";
    public static final String BORDER_TOP_WIDTH = "borderTopWidth";
    public static final String BORDER_RIGHT_WIDTH = "borderRightWidth";
    public static final String BORDER_BOTTOM_WIDTH = "borderBottomWidth";
    public static final String RESIZE_MODE = "resizeMode";
    public static final String RESIZE_METHOD = "resizeMethod";
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String OPACITY = "opacity";
}
