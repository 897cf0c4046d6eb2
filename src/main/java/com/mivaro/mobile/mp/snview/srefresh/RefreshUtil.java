/*
 * Decides whether a pull-down-to-refresh gesture may start on a view. isCanPullRefresh uses
 * findChildScrollView to look for an SScrollView among the view's descendants that contains the
 * event's touch points. If none is found, or that scroll view has no content child, refresh is
 * allowed; otherwise the drag direction and the scroll offset decide.
 */
package com.mivaro.mobile.mp.snview.srefresh;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;
import com.mivaro.mobile.mp.util.TouchPointUtil;

public class RefreshUtil {

    /**
     * X and Y are the current position and downX and downY where the gesture began; event is used
     * only to locate the scroll view under the touch.
     */
    public static boolean isCanPullRefresh(View view, MotionEvent event, float X, float Y, float downX, float downY) {
        //当有垂直滚动的子View时，只有子View已滚动到顶部且手势主要向下滑动时，才允许下拉刷新
        SScrollView scrollView = findChildScrollView(view, TouchPointUtil.getCurrentPoints(event));
        if(null == scrollView) {
            return true;
        }

        View contentView = scrollView.getChildAt(0);
        if(null == contentView) {
            return true;
        }

        // Only the ratio of |deltaY| to |deltaX| matters here. For example, downY 150 and Y 200
        // give deltaY 50, which passes only while |downX - X| is at most 50 and the scroll
        // view is at scrollY 0.
        float deltaX = downX - X;
        float deltaY = Y - downY;
        return Math.abs(deltaY) >= Math.abs(deltaX) && scrollView.getScrollY() == 0 && deltaY > 0;
    }

    /**
     * Depth-first search in child order that returns the first SScrollView containing the points.
     * An SScrollView outside them is skipped together with its whole subtree, and a non-ViewGroup
     * view yields null.
     */
    private static SScrollView findChildScrollView(View view, Point[] points) {
        if(view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;

            if(vg.getChildCount() < 1) {
                return null;
            }

            int size = vg.getChildCount();
            for(int i = 0; i < size; i++) {
                View child = vg.getChildAt(i);
                if(child instanceof SScrollView) {
                    if(TouchPointUtil.isTouchPointInView(child, points)) {
                        return (SScrollView) child;
                    } else {
                        continue;
                    }
                }

                SScrollView schild = findChildScrollView(child, points);
                if(schild != null) {
                    return schild;
                }
            }
        }

        return null;
    }
}
