package com.mivaro.mobile.microshop.ui.mystore;

import android.view.View;

/**
 * Hides the big letter over the city list a while after the last letter change.
 */
class OverlayHideTask implements Runnable {

    private final CityListActivity activity;

    OverlayHideTask(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.letterOverlay.setVisibility(View.INVISIBLE);
    }
}
