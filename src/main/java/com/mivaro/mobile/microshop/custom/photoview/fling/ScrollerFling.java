/*
 * Adapts the plain Android Scroller to the FlingScroller interface. Every call is passed straight
 * through to the scroller. The scroller has no overscroll, so fling() drops overX and overY, and
 * the motion stays within the min and max bounds.
 */
package com.mivaro.mobile.microshop.custom.photoview.fling;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerFling extends FlingScroller {

	private final Scroller scroller;

	public ScrollerFling(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {

		// overX and overY are accepted only to match the interface and are not used.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

}
