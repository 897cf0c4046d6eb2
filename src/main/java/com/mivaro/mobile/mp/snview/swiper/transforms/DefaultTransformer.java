package com.mivaro.mobile.mp.snview.swiper.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The swiper's plain page change: pages slide side by side, fully opaque, with no other effect.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
