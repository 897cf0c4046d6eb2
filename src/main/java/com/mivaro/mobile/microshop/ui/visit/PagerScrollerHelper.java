package com.mivaro.mobile.microshop.ui.visit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Slows the ad banner's page change down, so the automatic scroll glides from one ad to the next.
 */
class PagerScrollerHelper {

    /** How long one page change of the banner takes, in ms. */
    private static final int DURATION = 800;

    private final Context context;

    PagerScrollerHelper(CellPhoneExclusiveActivity activity, Context context) {
        this.context = context;
    }

    void setupViewPager(ViewPager pager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, DURATION);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A pager without that field keeps its own speed.
        }
    }
}
