package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * swipeEnabled starts false, and only setScrollable changes it. While it is false, touch is ignored
 * and pages change only through setCurrentItem.
 */
public class FixViewPager extends ViewPager {
	private boolean swipeEnabled = false;

	public FixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		swipeEnabled = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}

	@Override
	public void setCurrentItem(int i) {
		super.setCurrentItem(i, swipeEnabled);
	}

	@Override
	public void setCurrentItem(int i, boolean smoothScroll) {
		// The smoothScroll argument is ignored. Animation follows swipeEnabled, so page changes
		// happen instantly.
		super.setCurrentItem(i, swipeEnabled);
	}
}
