package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.view.View;

/**
 * Told when a load ends, on the main thread. A failed load arrives too, with an {@link ImageInfo} for which
 * {@link ImageInfo#isLoadSuccess()} is false. The view is null for loads without one.
 */
public interface LoadListener {

    void onLoadCompleted(View view, ImageInfo imageInfo);
}
