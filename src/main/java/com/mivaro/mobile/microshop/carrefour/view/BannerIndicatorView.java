/*
 * Draws a row of small dot views that mark which banner page is showing. createIndicators builds
 * the dots once and can start the autoplay timer through a Handler passed in. bindViewPager then
 * registers the page listener, so each page change repaints the dots. Page positions are folded
 * onto the dots with a modulo, so the dot count should match the number of distinct pages.
 */
package com.mivaro.mobile.microshop.carrefour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class BannerIndicatorView extends LinearLayout {

    private Context context;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {

            // Every dot is first reset to the unselected drawable, so only the one chosen below
            // stays highlighted.
            for (int j = 0; j < getChildCount(); j++) {
                getChildAt(j).setBackground(context.getResources().getDrawable(R.drawable.banner_unselect_bg));
            }
            // Pager positions past the last dot wrap around; for example, position 7 with 3 dots
            // highlights dot 1.
            i = i % getChildCount();
            getChildAt(i).setBackground(context.getResources().getDrawable(R.drawable.banner_bg));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
    }

    public void createIndicators(int indicatorNum, Handler handler) {
        // With an indicatorNum below 2, no dots are added and the timer is not started.
        if (indicatorNum < 2) {
            return;
        }
        for (int i = 0; i < indicatorNum; i++) {
            TextView currentTv = new TextView(context);
            // Each dot is 6dp wide and 3dp tall with a 3dp left gap, converted to pixels for the
            // screen density.
            LayoutParams lp = new LayoutParams(DensityUtils.dip2px(context, 6.0F), DensityUtils.dip2px(context, 3.0F));
            lp.leftMargin = DensityUtils.dip2px(context, 3.0F);
            currentTv.setLayoutParams(lp);
            this.addView(currentTv);
            // The first dot starts highlighted to match page 0.
            if (i == 0) {
                currentTv.setBackground(context.getResources().getDrawable(R.drawable.banner_bg));
            } else {
                currentTv.setBackground(context.getResources().getDrawable(R.drawable.banner_unselect_bg));
            }
        }

        // Message 0 is posted after 3000 ms; BannerViewPager's own handler advances one page when
        // it receives that message.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    public void bindViewPager(BannerViewPager bannerViewPager) {
        bannerViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
