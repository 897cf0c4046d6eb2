package com.mivaro.mobile.im.clerk.view.message;

import android.support.v4.view.ViewPager;

/**
 * Page turns of the emoji panel: the dot of the page shown is the selected one.
 */
class EmotionPageListener implements ViewPager.OnPageChangeListener {

    private final ChatFaceView faceView;
    private final int dotCount;

    EmotionPageListener(ChatFaceView faceView, int dotCount) {
        this.faceView = faceView;
        this.dotCount = dotCount;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < dotCount) {
            faceView.selectDot(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
