/*
 * Backs the swiper's ViewPager with a list of views it does not create. Each page object is the
 * view itself, so instantiateItem attaches the view and destroyItem detaches it. A flag can make
 * every page report POSITION_NONE, and page width comes from the number of items shown at once.
 */
package com.mivaro.mobile.mp.snview.swiper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SwiperPagerAdapter extends PagerAdapter {

    /**
     * Holds the reciprocal of the item count, which is the fraction of the pager width each page
     * takes.
     */
    private float displayMultipleItems;

    private List<View> mViews = new ArrayList<>();

    private boolean mIsViewPagerInIntentionallyInconsistentState = false;

    public void setmIsViewPagerInIntentionallyInconsistentState(boolean mIsViewPagerInIntentionallyInconsistentState) {
        this.mIsViewPagerInIntentionallyInconsistentState = mIsViewPagerInIntentionallyInconsistentState;
    }

    void setDisplayMultipleItems(float displayMultipleItems) {
        // For example, 3 is stored as about 0.333, so three pages fit across the pager.
        this.displayMultipleItems = 1.0f / displayMultipleItems;
    }

    synchronized void setViews(List<View> views) {
        // The list is copied, so later changes to the caller's list do not change the page count.
        mViews = new ArrayList<>();
        mViews.addAll(views);
    }

    @Override
    public float getPageWidth(int position) {
        return displayMultipleItems;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // While the flag is set, every page reports POSITION_NONE; under the PagerAdapter
        // contract, a data-set change then makes ViewPager drop and re-create all pages.
        if (!mIsViewPagerInIntentionallyInconsistentState && mViews.contains(object)) {
            return mViews.indexOf(object);
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Removing the view first means a view that is still a child of the container is not added
        // twice; addView then puts it at the end.
        container.removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
