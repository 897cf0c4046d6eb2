package com.mivaro.mobile.microshop.custom.photoview.fling;

/**
 * A fling over the photo's bounds, backed by Scroller or OverScroller.
 */
public abstract class FlingScroller {

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
