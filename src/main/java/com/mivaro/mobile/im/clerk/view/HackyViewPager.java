/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown by
 * the base class during touch interception. It logs them and reports the event as not intercepted.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mivaro.mobile.util.Logger;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Logger.error("WD", "Exception", e);
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger.error("WD", "Exception", e);
		}
		return result;
	}
}
