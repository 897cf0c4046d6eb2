package com.mivaro.mobile.base.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

/**
 * Sizes and positions of a view along the layout direction: start and end follow right-to-left
 * layouts, margins count only where the view has margin layout params. A null view measures 0.
 */
public class ViewLayoutUtil {

    private ViewLayoutUtil() {
    }

    public static boolean isLayoutRtl(View v) {
        return ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static int getWidth(View v) {
        return v == null ? 0 : v.getWidth();
    }

    public static int getMeasuredWidth(View v) {
        return v == null ? 0 : v.getMeasuredWidth();
    }

    public static int getWidthWithMargin(View v) {
        return getWidth(v) + getMarginHorizontally(v);
    }

    /**
     * The edge where the view starts: its left, or its right in a right-to-left layout.
     */
    public static int getStart(View v) {
        if (v == null) {
            return 0;
        }
        return isLayoutRtl(v) ? v.getRight() : v.getLeft();
    }

    /**
     * The edge where the view ends: its right, or its left in a right-to-left layout.
     */
    public static int getEnd(View v) {
        if (v == null) {
            return 0;
        }
        return isLayoutRtl(v) ? v.getLeft() : v.getRight();
    }

    public static int getPaddingStart(View v) {
        return v == null ? 0 : ViewCompat.getPaddingStart(v);
    }

    public static int getPaddingHorizontally(View v) {
        return v == null ? 0 : v.getPaddingLeft() + v.getPaddingRight();
    }

    public static int getMarginStart(View v) {
        ViewGroup.MarginLayoutParams lp = marginParams(v);
        return lp == null ? 0 : MarginLayoutParamsCompat.getMarginStart(lp);
    }

    public static int getMarginEnd(View v) {
        ViewGroup.MarginLayoutParams lp = marginParams(v);
        return lp == null ? 0 : MarginLayoutParamsCompat.getMarginEnd(lp);
    }

    public static int getMarginHorizontally(View v) {
        ViewGroup.MarginLayoutParams lp = marginParams(v);
        return lp == null ? 0 : lp.leftMargin + lp.rightMargin;
    }

    private static ViewGroup.MarginLayoutParams marginParams(View v) {
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    }
}
