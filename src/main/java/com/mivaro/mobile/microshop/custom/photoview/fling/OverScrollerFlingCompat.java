/*
 * Variant of OverScrollerFling whose computeScrollOffset() always steps the scroller only once.
 */
package com.mivaro.mobile.microshop.custom.photoview.fling;

import android.content.Context;

public class OverScrollerFlingCompat extends OverScrollerFling {

	public OverScrollerFlingCompat(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		// Skips the parent's restartPending step entirely.
		return scroller.computeScrollOffset();
	}

}
