package com.mivaro.mobile.microshop.ui.home;

import com.mivaro.mobile.im.clerk.ui.BaseFragment;
import com.mivaro.mobile.microshop.ui.MainActivity;

/**
 * The first page of the store owner's main pager. Its content is not in the tree: a plain page.
 */
public class HomeFragment extends BaseFragment<MainActivity> {
}
