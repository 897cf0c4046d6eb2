package com.mivaro.mobile.microshop.ui.visit;

import android.content.Intent;

import com.mivaro.mobile.im.clerk.ui.BaseFragment;
import com.mivaro.mobile.microshop.ui.MainActivity;

/**
 * The third page of the store owner's main pager, which MainActivity also hands its results and new
 * intents. Its content is not in the tree: a plain page, with nothing to load or take in.
 */
public class VisitFragment extends BaseFragment<MainActivity> {

    public void onPageSelected() {
    }

    public void handleIntent(Intent intent) {
    }
}
