/*
 * Extends ViewPager so it can ignore touch. While touchLocked is set it neither intercepts nor
 * handles touch events, so swipes stop changing pages. scrollTo forwards only while scrollEnabled
 * is true.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollControlViewPager extends ViewPager {
	private boolean scrollEnabled = true;

	private boolean touchLocked = false;
	public ScrollControlViewPager(Context context) {
		super(context);
	}

	public ScrollControlViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTouchLocked(boolean enabled) {
		touchLocked = enabled;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the touch to child views.
		return touchLocked ? false : super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchLocked ? false : super.onTouchEvent(event);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scrollEnabled) {
			super.scrollTo(x, y);
		}
	}

	
}
