package com.mivaro.mobile.microshop.ui.mine;

import com.mivaro.mobile.im.clerk.ui.BaseFragment;
import com.mivaro.mobile.microshop.ui.MainActivity;

/**
 * The clerk's own page of the store owner's main pager, marked for a refresh when the settings page
 * (request code 1) comes back with a result. Its content is not in the tree: a plain page, with
 * nothing to read again when it comes into view.
 */
public class MineFragment extends BaseFragment<MainActivity> {

    public void setNeedRefresh(boolean needRefresh) {
    }

    public void onPageSelected() {
    }
}
