/*
 * Holds pages the user cannot swipe: swipeEnabled starts false and no shown code sets it, so both
 * touch methods return false and drags are ignored. Pages change only through setCurrentItem.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StatisticsViewPager extends ViewPager{
	private boolean swipeEnabled = false;
	
	public StatisticsViewPager(Context context) {
		super(context);
	}
	public StatisticsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    // When enabled, normal ViewPager dragging applies.
	    if (swipeEnabled) {
	    	return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (swipeEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
	    super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void scrollTo(int x, int y) { 
		super.scrollTo(x, y);
	}
	
}
