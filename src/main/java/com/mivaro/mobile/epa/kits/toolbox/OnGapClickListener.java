package com.mivaro.mobile.epa.kits.toolbox;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within the gap (500 ms) after the last one it
 * took, so a double tap acts once.
 */
public abstract class OnGapClickListener implements View.OnClickListener {

    private static final long GAP_MS = 500;

    private long mLastClickTime;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < GAP_MS) {
            return;
        }
        mLastClickTime = now;
        onGapClick(view);
    }

    public abstract void onGapClick(View view);
}
