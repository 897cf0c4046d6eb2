/*
 * Wraps an Android OverScroller behind the FlingScroller interface, so a fling can run past its
 * bounds by up to overX and overY. A caller starts the motion with fling(), then on each frame
 * calls computeScrollOffset() and reads getCurrX() and getCurrY() while it returns true. When
 * restartPending is set, the next computeScrollOffset() first advances the scroller one extra step
 * and clears the flag.
 */
package com.mivaro.mobile.microshop.custom.photoview.fling;

import android.content.Context;
import android.widget.OverScroller;

public class OverScrollerFling extends FlingScroller {

	private boolean restartPending = false;
	/**
	 * Protected so that OverScrollerFlingCompat can step the same scroller directly.
	 */
	protected final OverScroller scroller;

	public OverScrollerFling(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		// The extra step runs at most once per setting of the flag, because it is cleared at once.
		if (restartPending) {
			scroller.computeScrollOffset();
			restartPending = false;
		}
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY, overX, overY);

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
