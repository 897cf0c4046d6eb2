/*
 * Pages a ViewPager through a fixed list of prepared views, one view per page. The ViewGroup
 * overloads only call the PagerAdapter superclass, which forwards to the View overloads below.
 * Those overloads add or remove the view at the given position and return it as the page key,
 * which matches the identity check in isViewFromObject.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 类的说明：表情分页适配器
 */
public class FacePageAdapter extends PagerAdapter {
    /** 视图列表*/
    private ArrayList<View> mViewList;

    public FacePageAdapter(ArrayList<View> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        return mViewList != null ? mViewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // An out-of-range position, or a null or empty list, yields no view, so nothing is
        // removed.
        View view = getViewFromViewList(position);
        if (view != null) {
            ((ViewPager) container).removeView(view);
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = getViewFromViewList(position);
        if (view != null) {
            ((ViewPager) container).addView(view);
        }
        // Returns null when getViewFromViewList found no view for the position.
        return view;
    }

    private View getViewFromViewList(int index) {
        View view = null;
        if (mViewList != null && !mViewList.isEmpty() && index >= 0 && index < mViewList.size()) {
            view = mViewList.get(index);
        }
        return view;
    }

}
