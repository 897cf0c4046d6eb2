/*
 * A ScrollView that forwards each scroll change to a ScrollListener and, when the finger lifts,
 * calls onTouchReleased once if the view scrolled since the last release. scrolled is set in
 * onScrollChanged and cleared only when that release callback is delivered. On API levels before
 * Honeycomb, the fading edges are turned off.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that can notify the class interested when the scroll view is scrolled.
 */
public class NotifyingScrollView extends ScrollView {

	private ScrollListener listener;
	private boolean suppressFadingEdge = true;

	/**
	 * Remembers that a scroll happened, so a plain tap without scrolling does not report a
	 * release.
	 */
	private boolean scrolled;

	public NotifyingScrollView(Context context) {
		super(context);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		// Returns 0 only on API levels below HONEYCOMB while suppressFadingEdge is true; otherwise
		// the platform strength applies. The top edge follows the same rule.
		return suppressFadingEdge && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 0 : super
				.getBottomFadingEdgeStrength();
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return suppressFadingEdge && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 0 : super
				.getTopFadingEdgeStrength();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrolled = true;
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// super handles the event first, and its result is returned unchanged.
		boolean returnValue = super.onTouchEvent(ev);

		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				if (listener != null && scrolled) {
					scrolled = false;
					listener.onTouchReleased();
				}
				break;
		}
		return returnValue;
	}

}
